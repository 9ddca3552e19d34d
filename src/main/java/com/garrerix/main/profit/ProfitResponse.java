/*
 * Carries one page of profit data from the server: the two totals and that page's records, with
 * Gson @Expose fields. ProfitFragment writes both totals into its header and appends the list to
 * its grouped rows.
 */
package com.garrerix.main.profit;

import com.google.gson.annotations.Expose;
import com.meldavel.net.Business;

import java.util.List;

public class ProfitResponse extends Business {

    @Expose
    private double profitTotal;
    @Expose
    private double profitedTotal;
    /**
     * A null or empty list makes ProfitFragment end paging.
     */
    @Expose
    private List<ProfitItem> list;
    @Expose
    private int totalCount;

    public double getProfitTotal() {
        return profitTotal;
    }

    public void setProfitTotal(float profitTotal) {
        this.profitTotal = profitTotal;
    }

    public double getProfitedTotal() {
        return profitedTotal;
    }

    public void setProfitedTotal(float profitedtotal) {
        this.profitedTotal = profitedtotal;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<ProfitItem> getList() {
        return list;
    }

    public void setList(List<ProfitItem> list) {
        this.list = list;
    }
}
