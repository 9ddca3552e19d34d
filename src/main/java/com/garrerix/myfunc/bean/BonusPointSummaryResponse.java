/*
 * Read-only summary of bonus points: balances, the previous day's love-based reward figures, and
 * revenue and expense totals with their parts. The fields are private with getters only, so their
 * values come solely from deserialization, which Gson can do on private fields.
 */
package com.garrerix.myfunc.bean;

import com.google.gson.annotations.Expose;
import com.meldavel.net.Business;

public class BonusPointSummaryResponse extends Business {
    @Expose
    private double totalBeans; /*用户总积分*/
    @Expose
    private double normalBeans; /*可用积分*/

    @Expose
    private double toTaxBeans; /*待税积分*/

    @Expose
    private int lastDayLove; /*上一日爱心*/
    /**
     * These two fields are float, while the other amounts are double. A float keeps 24 significant
     * bits, so integers above 16,777,216 and many decimals are not exact, and the getters return
     * the float as it is.
     */
    @Expose
    private float loveEncourageUnit; /*爱心奖动单位*/
    @Expose
    private float lastDayEncourageBeans; /*上一日奖动积分*/


    /**
     * The revenue total and its parts arrive as separate fields. Nothing here checks that the
     * parts add up to the total.
     */
    @Expose
    private double totalRevenueBeans; /*收入总计*/
    @Expose
    private double totalEncourageBeans; /*总奖动*/
    @Expose
    private double totalRegisterBeans; /*会员注册*/
    @Expose
    private double totalRecommendBeans; /* 收入会员推荐*/
    @Expose
    private double totalReceivedBeans; /*收受积分*/

    /**
     * The expense total and its parts are also separate fields with no check against each other.
     */
    @Expose
    private double totalExpenseBeans; /*支出总计*/
    @Expose
    private double totalWithdrawBeans; /*提取积分*/
    @Expose
    private double totalTransferBeans; /*转让积分*/
    @Expose
    private double totalDirectDonationBeans; /*直接捐赠积分*/
    @Expose
    private double platformManageBeans; /*平台管理*/

    public double getTotalBeans() {
        return totalBeans;
    }

    public int getLastDayLove() {
        return lastDayLove;
    }

    public float getLoveEncourageUnit() {
        return loveEncourageUnit;
    }

    public float getLastDayEncourageBeans() {
        return lastDayEncourageBeans;
    }

    public double getNormalBeans() {
        return normalBeans;
    }

    public double getToTaxBeans() {
        return toTaxBeans;
    }

    public double getTotalRevenueBeans() {
        return totalRevenueBeans;
    }

    public double getTotalEncourageBeans() {
        return totalEncourageBeans;
    }

    public double getTotalRegisterBeans() {
        return totalRegisterBeans;
    }

    public double getTotalRecommendBeans() {
        return totalRecommendBeans;
    }

    public double getTotalReceivedBeans() {
        return totalReceivedBeans;
    }

    public double getTotalExpenseBeans() {
        return totalExpenseBeans;
    }

    public double getTotalWithdrawBeans() {
        return totalWithdrawBeans;
    }

    public double getTotalTransferBeans() {
        return totalTransferBeans;
    }

    public double getTotalDirectDonationBeans() {
        return totalDirectDonationBeans;
    }

    public double getPlatformManageBeans() {
        return platformManageBeans;
    }
}
