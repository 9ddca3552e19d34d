/*
 * A list entry with a beans type, an amount, a title and a time, whose row kind (TYPE_TIME or
 * TYPE_BODY) is fixed at construction and reported through getItemType.
 */
package com.garrerix.main.mine.directdonation.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DirectDonationRecordsBean implements MultiItemEntity {
    public static final int TYPE_TIME = 1;
    public static final int TYPE_BODY = 2;
    /**
     * 类型
     */
    public String beansType;
    /**
     * 金额
     */
    public double number;
    public String title;
    public String dateTime;
    private int itemType;
    
    public DirectDonationRecordsBean(int ItemType) {
        this.itemType = ItemType;
    }
    
    @Override
    public int getItemType() {
        return itemType;
    }
}
