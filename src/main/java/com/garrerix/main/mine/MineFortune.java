/*
 * Response model for the fortune request, with read-only fields that Gson fills through
 * reflection, getters and no setters. @Expose only takes effect when the Gson instance excludes
 * fields lacking it, and every field here carries it.
 */
package com.garrerix.main.mine;

import com.google.gson.annotations.Expose;

public class MineFortune {

    @Expose
    private int medicalLoveTotal;

    @Expose
    private int furnishLoveTotal;

    /**
     * This is the only double; the bean amounts are floats, which keep about seven significant
     * digits, so 12345678.9 would read back as 12345679.0.
     */
    @Expose
    private double loveDailyValue;

    /**
     * Kept as a raw string; nothing here parses it, and the same holds for lastEncourageDay.
     */
    @Expose
    private String loveDailyValueDate;

    @Expose
    private int loveTotal;

    @Expose
    private float beans;

    @Expose
    private float toTaxBeans;

    @Expose
    private float regReward;

    @Expose
    private String lastEncourageDay;

    @Expose
    private float receivedBeans;

    @Expose
    private float profitToPay;

    @Expose
    private float needReceiptBeans;

    @Expose
    private int merchantTotal;

    public int getMedicalLoveTotal() {
        return medicalLoveTotal;
    }

    public int getFurnishLoveTotal() {
        return furnishLoveTotal;
    }

    public double getLoveDailyValue() {
        return loveDailyValue;
    }

    public String getLoveDailyValueDate() {
        return loveDailyValueDate;
    }

    public int getLoveTotal() {
        return loveTotal;
    }

    public float getBeans() {
        return beans;
    }

    public float getToTaxBeans() {
        return toTaxBeans;
    }

    public float getRegReward() {
        return regReward;
    }

    public String getLastEncourageDay() {
        return lastEncourageDay;
    }

    public float getReceivedBeans() {
        return receivedBeans;
    }

    public float getProfitToPay() {
        return profitToPay;
    }

    public float getNeedReceiptBeans() {
        return needReceiptBeans;
    }

    public int getMerchantTotal() {
        return merchantTotal;
    }
}
