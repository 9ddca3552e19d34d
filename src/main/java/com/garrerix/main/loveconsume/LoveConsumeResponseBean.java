/*
 * Represents a list row that reports a fixed view type to the multi-type support of
 * BaseQuickAdapter, with public fields for the display values of a consumption record. The type is
 * set once in the constructor. HEAD_COUNT and TOTAL_SIZE are static, so one value is shared by
 * every instance.
 */
package com.garrerix.main.loveconsume;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class LoveConsumeResponseBean implements MultiItemEntity {
    public final static int type_1 = 234;
    public final static int type_2 = 871;

    public static int HEAD_COUNT = 0;// 头部个数
    public static int TOTAL_SIZE = 0;
    public String iconUrl;// 头像地址
    public String isSettlement;// 是否结算
    public String time;// 消费时间
    public String title;// 标题
    public float monney;// 消费金额
    public float maxStar;// 最大星值
    public float starSize;// 星层次
    public long consuptionId;

    private int itemType;

    /**
     * itemType has no setter, so a row keeps this value for its whole life.
     */
    public LoveConsumeResponseBean(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
