/*
 * One row of the profit list, either a time header or a body row. Its type is fixed at
 * construction and read by a multi-type adapter.
 */
package com.garrerix.main.profit;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ProfitBean implements MultiItemEntity {
    public static final int TYPE_TIME = 1;
    public static final int TYPE_BODY = 2;

    public String title;
    public int status;
    public double turnover;
    public double profit;
    public double profited;
    private int itemType;

    public ProfitBean(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
