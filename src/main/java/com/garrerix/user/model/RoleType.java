/*
 * Fixed role codes 0 to 3; getCode returns the int stored with each constant.
 */
package com.garrerix.user.model;

public enum RoleType {
    Guest(0),
    Messenger(1),
    Merchant(2),
    ServiceProvider(3);

    private int code;

    RoleType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
