/*
 * Per-day bonus point entry for the flat-group list. It holds month and day strings and eight
 * double amounts, all private and read through getters only, so nothing changes them after
 * construction or deserialization.
 */
package com.garrerix.myfunc.bean;

import com.google.gson.annotations.Expose;
import com.garrerix.common.ui.flatgroup.IGroupItem;

/**
 * Package-private, so only classes in this package, such as BonusPointDetailResponse, can name the
 * type.
 */
class BonusPointItem implements IGroupItem {
    @Expose
    private String monthTime;
    @Expose
    private String dayTime;
    @Expose
    private double encourageBeans;
    @Expose
    private double registerBeans;
    @Expose
    private double receivedBeans;
    @Expose
    private double recommendBeans;
    @Expose
    private double withdrawBeans;
    @Expose
    private double transferBeans;
    @Expose
    private double directDonationBeans;
    @Expose
    private double platformManageBeans;
    private BonusPointItem instance = null;

    /**
     * The arguments follow the field order. All eight amounts are double, so arguments in the
     * wrong order still compile.
     */
    public BonusPointItem(String monthTime, String dayTime, double encourageBeans, double registerBeans, double receivedBeans, double recommendBeans, double withdrawBeans, double transferBeans, double directDonationBeans, double platformManageBeans) {
        this.monthTime = monthTime;
        this.dayTime = dayTime;
        this.encourageBeans = encourageBeans;
        this.registerBeans = registerBeans;
        this.receivedBeans = receivedBeans;
        this.recommendBeans = recommendBeans;
        this.withdrawBeans = withdrawBeans;
        this.transferBeans = transferBeans;
        this.directDonationBeans = directDonationBeans;
        this.platformManageBeans = platformManageBeans;
    }

    public String getMonthTime() {
        return monthTime;
    }

    public String getDayTime() {
        return dayTime;
    }

    public double getEncourageBeans() {
        return encourageBeans;
    }

    public double getRegisterBeans() {
        return registerBeans;
    }

    public double getReceivedBeans() {
        return receivedBeans;
    }

    public double getRecommendBeans() {
        return recommendBeans;
    }

    public double getWithdrawBeans() {
        return withdrawBeans;
    }

    public double getTransferBeans() {
        return transferBeans;
    }

    public double getDirectDonationBeans() {
        return directDonationBeans;
    }

    public double getPlatformManageBeans() {
        return platformManageBeans;
    }

    public BonusPointItem getInstance() {
        return instance;
    }

    @Override
    public String getIdentity() {
        // Identity uses monthTime, not dayTime, so entries from different days of the same month
        // share an identity.
        return monthTime;
    }

    @Override
    public Object getHeader() {
        return monthTime;
    }

    /**
     * Returns this object itself, not a copy as BeanItem does. Its fields are private and have no
     * setters, so the returned reference cannot change them.
     */
    @Override
    public Object getSubItem() {
        return this;
    }
}
