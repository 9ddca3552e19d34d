/*
 * Gson-mapped page of bank account entries together with the server's total count.
 */
package com.garrerix.myfunc.dailysettle;

import com.google.gson.annotations.Expose;

import java.util.List;

public class TransferRecordsRespenseBean {
    @Expose
    public int totalCount;
    @Expose
    public List<TransferRecordsItem> list;
}
