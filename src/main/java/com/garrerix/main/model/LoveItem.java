/*
 * Plain mutable data holder for one row of the love list, with six fields that are each read and
 * written through a simple getter and setter, with no validation.
 */
package com.garrerix.main.model;

/**
 * description:爱心首页列表Item
 */
public class LoveItem {

    private String loveTime;//爱心记录时间

    private int totalLove;//总共爱心

    private String loveConsumeTime;//爱心消费时间

    /**
     * consumeAmount, encouragedBeans and platformFee are held as float, while totalLove is a whole
     * count held as int.
     */
    private float consumeAmount;//消费金额

    private float encouragedBeans;//奖励动豆

    private float platformFee;//平台收取

    /**
     * Leaves both time strings null and every number zero until the setters fill them.
     */
    public LoveItem() {
    }

    /**
     * Arguments are stored exactly as given, with no check for null times or negative amounts.
     */
    public LoveItem(String loveTime, int totalLove, String loveConsumeTime, float consumeAmount, float encouragedBeans, float platformFee) {
        this.loveTime = loveTime;
        this.totalLove = totalLove;
        this.loveConsumeTime = loveConsumeTime;
        this.consumeAmount = consumeAmount;
        this.encouragedBeans = encouragedBeans;
        this.platformFee = platformFee;
    }

    public String getLoveTime() {
        return loveTime;
    }

    public void setLoveTime(String loveTime) {
        this.loveTime = loveTime;
    }

    public int getTotalLove() {
        return totalLove;
    }

    public void setTotalLove(int totalLove) {
        this.totalLove = totalLove;
    }

    public String getLoveConsumeTime() {
        return loveConsumeTime;
    }

    public void setLoveConsumeTime(String loveConsumeTime) {
        this.loveConsumeTime = loveConsumeTime;
    }

    public float getConsumeAmount() {
        return consumeAmount;
    }

    public void setConsumeAmount(float consumeAmount) {
        this.consumeAmount = consumeAmount;
    }

    public float getEncouragedBeans() {
        return encouragedBeans;
    }

    public void setEncouragedBeans(float encouragedBeans) {
        this.encouragedBeans = encouragedBeans;
    }

    public float getPlatformFee() {
        return platformFee;
    }

    public void setPlatformFee(float platformFee) {
        this.platformFee = platformFee;
    }
}
