/*
 * Holds a donation total, a count and a growing list of entries. addDonationProfitList appends
 * rather than replaces, so repeated calls accumulate. clearItem is private, so only this class can
 * empty the list. getDonationProfitList returns the live list, so changes made by callers show up
 * here too.
 */
package com.garrerix.myfunc.donationprofit;

import java.util.ArrayList;
import java.util.List;

/**
 * 捐赠下面的所有数值的集合
 */
public class DonationProfitBo {
    /** 捐赠总额 **/
    private float donationTotal;
    /** 捐赠集合 **/
    private List<DonationProfit> donationProfitList = new ArrayList<>();
    /** 捐赠数量 **/
    private int totalCount;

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

    public List<DonationProfit> getDonationProfitList() {
        return donationProfitList;
    }

    public void addDonationProfitList(List<DonationProfit> donationProfitList) {
        this.donationProfitList.addAll(donationProfitList);
    }

    /**
     * 清空集合的数据
     */
    private void  clearItem(){
        donationProfitList.clear();
    }

}
