/*
 * Carries the detail of one day's turnover record as Gson-annotated fields, which
 * TurnoverDetailFragment copies into its text views.
 */
package com.garrerix.main.turnover.bean;

import com.google.gson.annotations.Expose;

public class TurnoverDetailResponseBean {

    @Expose
    public String dayTime;
    @Expose
    public double turnover;
    @Expose
    public double profit;
    @Expose
    public double paidAmount;
    @Expose
    public double unpaidAmount;
    @Expose
    public String turnoverOrigin;
    @Expose
    public int status;
    @Expose
    public String profitDateTime;
    @Expose
    public String remark;
}
