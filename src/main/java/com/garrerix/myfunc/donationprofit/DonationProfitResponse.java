/*
 * Gson-mapped server reply for one page of donations: the total amount, the page's entries and a
 * count. DonationProfitActivity shows donationTotal with two decimals and treats a null or empty
 * list as the last page.
 */
package com.garrerix.myfunc.donationprofit;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 捐赠收益
 */
public class DonationProfitResponse {
    /** 捐赠总金额 **/
    @Expose
    private float donationTotal;
    /** 捐赠集合 **/
    @Expose
    private List<DonationProfit> list;
    /** 次数 **/
    @Expose
    private int totalCount;

    public DonationProfitResponse(){

    }

    public float getDonationTotal() {
        return donationTotal;
    }

    public void setDonationTotal(float donationTotal) {
        this.donationTotal = donationTotal;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Null when the reply has no list field, so callers must check for null before reading it.
     */
    public List<DonationProfit> getList() {
        return list;
    }

    public void setList(List<DonationProfit> list) {
        this.list = list;
    }
}
