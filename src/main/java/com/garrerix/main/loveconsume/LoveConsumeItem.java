/*
 * Holds one consumption record as parsed from the server and fits it into the grouping interface
 * used by the list. Records are grouped under their month, which serves as both identity and
 * header. getSubItem returns a fresh copy with the same values.
 */
package com.garrerix.main.loveconsume;

import com.google.gson.annotations.Expose;
import com.garrerix.common.ui.flatgroup.IGroupItem;

/**
 * 我的爱消费 ResponseBean ，为了统一处理平移了
 */

public class LoveConsumeItem implements IGroupItem<String, LoveConsumeItem> {
    // 父类月份
    @Expose
    private String month;

    // 状态
    @Expose
    public String consumptionStatus;

    // 消费时间
    @Expose
    public String consumptionTime;

    // 消费多少钱
    @Expose
    public float consumptionTotal;

    // 打分
    @Expose
    public float star;

    // 店铺名称
    @Expose
    public String merchantName;

    // 店铺图标
    @Expose
    public String merchantPicture;

    @Expose
    public long consumptionId;

    /**
     * The constructor is private and is called only by getSubItem.
     */
    private LoveConsumeItem(String month, String consumptionStatus, String consumptionTime,
            float consumptionTotal, float star, String merchantName, String merchantPicture,
            long consumptionId) {
        super();
        this.month = month;
        this.consumptionStatus = consumptionStatus;
        this.consumptionTime = consumptionTime;
        this.consumptionTotal = consumptionTotal;
        this.star = star;
        this.merchantName = merchantName;
        this.merchantPicture = merchantPicture;
        this.consumptionId = consumptionId;
    }

    /**
     * Identity and header both return the month, so records of the same month fall into one group.
     */
    @Override
    public String getIdentity() {
        return month;
    }

    @Override
    public String getHeader() {
        return this.month;
    }

    /**
     * Each call builds a new object, and all fields are strings or primitives, so changing the
     * copy does not affect this record.
     */
    @Override
    public LoveConsumeItem getSubItem() {
        return new LoveConsumeItem(month, consumptionStatus, consumptionTime, consumptionTotal, star,
                merchantName, merchantPicture, consumptionId);
    }

}
