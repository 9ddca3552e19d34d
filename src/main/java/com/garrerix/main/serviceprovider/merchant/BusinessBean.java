/*
 * One row of the merchant list for a multi-type adapter: a TYPE_TIME row uses merchantTotal as its
 * header, and a TYPE_BODY row carries one merchant's details. MyBusinessAdapter picks the layout
 * from getItemType.
 */
package com.garrerix.main.serviceprovider.merchant;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class BusinessBean implements MultiItemEntity{
    public static final int TYPE_TIME = 1;
    public static final int TYPE_BODY = 2;
    public String content;
    public String title;
    public String merchantUid;
    public String merchantPicture;
    public String longitude;
    public String latitude;
    public String clerkName;
    public int starLevel;
    public int totalCount;
    public long merchantId;
    public int merchantTotal;
    private int itemType;
    public BusinessBean(int itemType){
        this.itemType=itemType;
    }
    @Override
    public int getItemType() {
        return itemType;
    }
}
