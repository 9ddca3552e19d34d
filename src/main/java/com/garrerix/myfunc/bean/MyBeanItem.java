/*
 * List entry for a multi-type adapter: getItemType reports the type fixed at construction,
 * alongside public display fields for a time header or a bean record.
 */
package com.garrerix.myfunc.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MyBeanItem implements MultiItemEntity {
    private int itemType;
    public String title;

    public static final int TYPE_TIME = 1;
    public static final int TYPE_BODY = 2;
    public String genTime;
    public float beans;
    public String realName;
    public String userType;
    public int loveAmount;

    public MyBeanItem(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
