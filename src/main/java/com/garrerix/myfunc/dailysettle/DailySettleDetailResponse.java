/*
 * Holds the fields of a daily settlement detail reply, readable only through getters. When Gson is
 * set to skip fields without @Expose, only these annotated fields are filled. Fields absent from
 * the reply keep Java defaults: null strings, 0 amounts and 0 status.
 */
package com.garrerix.myfunc.dailysettle;

import com.google.gson.annotations.Expose;
import com.meldavel.net.Business;

public class DailySettleDetailResponse extends Business {
    @Expose
    private String dailySalesNo;
    @Expose
    private float profitAmount;
    @Expose
    private float paidAmount;
    @Expose
    private String profitDateTime;
    @Expose
    private String saleDate;
    /**
     * Kept as a raw integer code and passed through unchanged; nothing here maps it to a meaning.
     */
    @Expose
    private int status;
    @Expose
    private float totalAmount;
    @Expose
    private float unpaidAmount;


    public String getDailySalesNo() {
        return dailySalesNo;
    }

    public float getProfitAmount() {
        return profitAmount;
    }

    public float getPaidAmount() {
        return paidAmount;
    }

    public String getProfitDateTime() {
        return profitDateTime;
    }

    public String getSaleDate() {
        return saleDate;
    }

    public int getStatus() {
        return status;
    }

    public float getTotalAmount() {
        return totalAmount;
    }

    public float getUnpaidAmount() {
        return unpaidAmount;
    }
}
