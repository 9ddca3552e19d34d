/*
 * Gson model for one love entry that can be grouped by month. Through IGroupItem, both the group
 * identity and the header are monthTime, and getSubItem hands out a field-by-field copy of the
 * entry.
 */
package com.garrerix.myfunc.love.newlove;

import com.google.gson.annotations.Expose;
import com.garrerix.common.ui.flatgroup.IGroupItem;

public class MyLoveItemV2 implements IGroupItem<String, MyLoveItemV2> {
    @Expose
    public String consumptionTime;      // 按日 条目日期
    @Expose
    public String dayTime;               // 按日
    @Expose
    public String monthTime;               // 按月
    @Expose
    public int  lovetotal;   // 当天爱心总数
    // 该消费的信息
    @Expose
    public long consumptionId;       // 消费Id
    @Expose
    public float consumptionTotal;           // 消费金额
    @Expose
    public float managementFee;  // 管理费

    @Override
    public String getIdentity() {
        return monthTime;
    }

    @Override
    public String getHeader() {
        return monthTime;
    }

    @Override
    public MyLoveItemV2 getSubItem() {
        // A new object on every call. Every field is a primitive or a String, so changing a field
        // on the copy never touches this item.
        return new MyLoveItemV2(consumptionTime, dayTime, monthTime, lovetotal, consumptionId, consumptionTotal, managementFee);
    }

    /**
     * This is the only constructor and it is private, so only getSubItem builds instances in code.
     * All other instances come from deserialization.
     */
    private MyLoveItemV2(String consumptionTime, String dayTime, String monthTime, int lovetotal, long consumptionId, float consumptionTotal, float managementFee) {
        this.consumptionTime = consumptionTime;
        this.dayTime = dayTime;
        this.monthTime = monthTime;
        this.lovetotal = lovetotal;
        this.consumptionId = consumptionId;
        this.consumptionTotal = consumptionTotal;
        this.managementFee = managementFee;
    }
}
