/*
 * Row model for a sectioned record list. Each instance is either a time-section header (TYPE_TIME)
 * or a body row (TYPE_BODY), fixed in the constructor and reported by getItemType to pick the
 * layout.
 */
package com.garrerix.main.mine.buyback.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class BuyBackRecordsBean implements MultiItemEntity {

    public static final int TYPE_BODY = 2;     //其他信息，如标题或者内容
    public static final int TYPE_TIME = 1;    //时间分区信息
    private int itemType;   //类型
    public String  recordsId;
    public String  title;
    public String  dateTime;
    public String  beansType;
    public float number;
    public BuyBackRecordsBean(int itemType) {
        this.itemType = itemType;
    }



    @Override
    public int getItemType() {

        return itemType;
    }
}
