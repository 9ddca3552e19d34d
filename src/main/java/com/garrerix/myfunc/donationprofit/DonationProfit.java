/*
 * One donation entry, holding its time string and amount, which Gson fills through the exposed
 * private fields. DonationProfitActivity's adapter shows the time as text and the amount with two
 * decimals.
 */
package com.garrerix.myfunc.donationprofit;

import com.google.gson.annotations.Expose;

/**
 * 捐赠收益
 */
public class DonationProfit {
    /**
     * 捐赠时间
     */
    @Expose
    private String donationTime;
    /**
     * 捐赠金额
     */
    @Expose
    private float donationAmount;

    /**
     * Leaves the time null and the amount 0 until it is set or filled by Gson.
     */
    public DonationProfit(){

    }

    public String getDonationTime() {
        return donationTime;
    }

    public void setDonationTime(String donationTime) {
        this.donationTime = donationTime;
    }

    public float getDonationAmount() {
        return donationAmount;
    }

    public void setDonationAmount(float donationAmount) {
        this.donationAmount = donationAmount;
    }
}
