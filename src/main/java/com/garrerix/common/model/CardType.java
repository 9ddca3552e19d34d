/*
 * Identity card kinds whose numeric codes don't follow declaration order, so read getCode rather
 * than ordinal.
 */
package com.garrerix.common.model;

public enum CardType {
    Mainland(1),
    Other(0),
    AbroadPassport(3),
    AbroadHomeCard(4),
    PassportIDCard(2);

    private int code;

    private CardType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
