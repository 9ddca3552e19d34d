/*
 * Plain holder behind IRole with no setters or constructor, so its protected name and type are
 * filled only by subclasses or same-package code.
 */
package com.meldavel.account;

public class Role implements IRole {
    protected String name;
    protected int type;

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getName() {
        return name;
    }
}
