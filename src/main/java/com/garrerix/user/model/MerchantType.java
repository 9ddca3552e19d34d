/*
 * Maps two merchant kinds to the integer codes 2 and 3.
 */
package com.garrerix.user.model;

public enum MerchantType {
    Merchant(2),
    PRODUCERS_MERCHANT(3);

    private int code;

    MerchantType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
