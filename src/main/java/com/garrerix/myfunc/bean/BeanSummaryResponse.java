/*
 * Read-only response holding bean figures: balances named total, normal and frozen, amounts
 * awaiting tax, yesterday's love count with its encourage unit and beans, and running totals by
 * category. The fields are private with getters only, so their values come from deserialization,
 * which Gson can do on private fields marked @Expose.
 */
package com.garrerix.myfunc.bean;

import com.google.gson.annotations.Expose;
import com.meldavel.net.Business;

public class BeanSummaryResponse extends Business {
    /**
     * Each getter returns the raw double without rounding, so any display formatting is up to the
     * caller.
     */
    @Expose
    private double totalBeans;
    @Expose
    private double normalBeans;
    @Expose
    private double frozenBeans;

    @Expose
    private double toTaxBeans;
    @Expose
    private double frozenToTaxBeans;

    /**
     * lastDayLove is the only int field. Every other amount is a double, so fractional beans are
     * kept.
     */
    @Expose
    private int lastDayLove;
    @Expose
    private double loveEncourageUnit;
    @Expose
    private double lastDayEncourageBeans;


    /**
     * Running totals arrive as separate fields. Nothing here adds them up or checks them against
     * totalBeans, so a screen that shows both relies on the values it receives.
     */
    @Expose
    private double totalEncourageBeans;
    @Expose
    private double totalRecommendBeans;
    @Expose
    private double totalReceivedBeans;
    @Expose
    private double totalBuyBackBeans;

    @Expose
    private double totalGiveBeans;
    @Expose
    private double totalDirectDonationBeans;


    public double getTotalBeans() {
        return totalBeans;
    }

    public double getNormalBeans() {
        return normalBeans;
    }

    public double getFrozenBeans() {
        return frozenBeans;
    }

    public double getToTaxBeans() {
        return toTaxBeans;
    }

    public double getFrozenToTaxBeans() {
        return frozenToTaxBeans;
    }

    public int getLastDayLove() {
        return lastDayLove;
    }

    public double getLoveEncourageUnit() {
        return loveEncourageUnit;
    }

    public double getLastDayEncourageBeans() {
        return lastDayEncourageBeans;
    }

    public double getTotalEncourageBeans() {
        return totalEncourageBeans;
    }

    public double getTotalRecommendBeans() {
        return totalRecommendBeans;
    }

    public double getTotalReceivedBeans() {
        return totalReceivedBeans;
    }

    public double getTotalBuyBackBeans() {
        return totalBuyBackBeans;
    }

    public double getTotalGiveBeans() {
        return totalGiveBeans;
    }

    public double getTotalDirectDonationBeans() {
        return totalDirectDonationBeans;
    }
}
