/*
 * Gson-bound response for a consumption detail page: the summary totals and settlement status for
 * the whole consumption, plus one page of MyLoveDetailItem rows. @Expose marks the fields for Gson
 * setups that keep only exposed fields.
 */
package com.garrerix.main.loveconsume;

import com.google.gson.annotations.Expose;

import java.util.List;

public class LoveConsumeDetailResponseBean {

    @Expose
    public float consumptionTotal;      //消费总金额

    @Expose
    public float profitTotal;          //结算总利润

    @Expose
    public String settleStatus;         //结算状态

    @Expose
    public int totalCount;             //结算条数



    @Expose
    public List<MyLoveDetailItem> list;


    /**
     * A non-static inner class, so each instance is tied to an enclosing response object.
     */
    public class MyLoveDetailItem {

        @Expose
        public String productName;      //	产品名称

        @Expose
        public float totalPrice;        //	总价

        @Expose
        public float profit;          //	总利润

        @Expose
        public String profitRate;   //	利润率

        @Expose
        public float unitPrice;         //	单价

        @Expose
        public int amount;       //	数量

    }
}
