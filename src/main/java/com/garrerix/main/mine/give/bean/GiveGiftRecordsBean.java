/*
 * Row model for a multi-type give-record list. itemType is fixed at construction and marks a row
 * as a month header (TYPE_TIME) or a record body (TYPE_BODY), which getItemType exposes to the
 * adapter.
 */
package com.garrerix.main.mine.give.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class GiveGiftRecordsBean implements MultiItemEntity {
    public static final int TYPE_TIME = 1;
    public static final int TYPE_BODY = 2;
    public String month;
    public String type;
    private int itemType;
    public String name;
    public String dateTime;
    public float transferBeans;
    public float transferLoves;

    public GiveGiftRecordsBean(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
