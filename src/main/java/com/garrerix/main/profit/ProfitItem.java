/*
 * Holds one profit record, with Gson @Expose fields, and serves it as a group item whose identity
 * and header are both its time string. ProfitFragment groups rows under that time and renders the
 * sub item's amounts and status.
 */
package com.garrerix.main.profit;

import com.google.gson.annotations.Expose;
import com.garrerix.common.ui.flatgroup.IGroupItem;

public class ProfitItem implements IGroupItem<String, ProfitItem> {

    @Expose
    public String time;
    @Expose
    public double turnover;
    @Expose
    public double profit;
    @Expose
    public double profited;
    /**
     * ProfitFragment shows 2 as the profited status and any other value as the
     * main_profit_status_no text.
     */
    @Expose
    public int status;

    public ProfitItem(String upDataTime, double turnover, double profit, double profited, int status) {
        this.time = upDataTime;
        this.turnover = turnover;
        this.profit = profit;
        this.profited = profited;
        this.status = status;
    }

    @Override
    public String getIdentity() {
        return time;
    }

    @Override
    public String getHeader() {
        return time;
    }

    @Override
    public ProfitItem getSubItem() {
        // Builds a new copy on each call, so changes to the returned row leave this item
        // unchanged.
        return new ProfitItem(time, turnover, profit, profited, status);
    }
}
