/*
 * Gson model of the order detail reply: page-level status, revoke flag and totals, plus the line
 * items of the requested page. revoke controls whether the detail screen enables its revoke
 * button.
 */
package com.garrerix.myfunc.ordermanager;

import com.google.gson.annotations.Expose;

import java.util.List;

public class OrderManageDetailResponseBean {

    @Expose
    public int status;
    @Expose
    public boolean revoke;
    @Expose
    public double totalAmount;
    @Expose
    public double totalProfit;
    @Expose
    public int totalCount;
    @Expose
    public List<OrderManageDetail> list;

    /**
     * One line item; price and profit are doubles, unitPrice is a float and profitRate arrives as
     * text.
     */
    public class OrderManageDetail{
        @Expose
        public long consumptionId;
        @Expose
        public String productName;
        @Expose
        public double profit;
        @Expose
        public int amount;
        @Expose
        public double totalPrice;
        @Expose
        public float unitPrice;
        @Expose
        public String profitRate;
    }
}
