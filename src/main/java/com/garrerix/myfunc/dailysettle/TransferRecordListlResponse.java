/*
 * The response body for the transfer record list: two amount totals, a record count and the
 * records themselves, each exposed through a getter only.
 */
package com.garrerix.myfunc.dailysettle;

import com.google.gson.annotations.Expose;
import com.meldavel.net.Business;

import java.util.List;

/**
 * 转账记录列表
 */
public class TransferRecordListlResponse extends Business {

    @Expose
    private double profitAmount;
    @Expose
    private double submitAmount;
    @Expose
    private int totalCount;
    /**
     * Null when the response carries no list; callers must check before iterating.
     */
    @Expose
    private List<TransferRecord> list;

    public double getProfitAmount() {
        return profitAmount;
    }

    public double getSubmitAmount() {
        return submitAmount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<TransferRecord> getList() {
        return list;
    }
}
