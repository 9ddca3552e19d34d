/*
 * Plain holder for a love type code, its name and an amount.
 */
package com.garrerix.main.mine.give.bean;

public class SpinerBean {
    public int loveTYpe;
    public String LoveTypeName;
    public int amoent;
}
