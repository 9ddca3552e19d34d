/*
 * Row model for the merchant credit list. The item type is set once in the constructor and tells
 * the multi-type adapter how to draw the row. A TYPE_TIME row is a header that uses only count. A
 * TYPE_BODY row is a merchant entry whose fields are filled through the setters.
 */
package com.garrerix.main.merchant.BadCredit.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MerchantCreditBodyBean implements MultiItemEntity {

    /**
     * These values are the keys MerchantCreditBodyAdapter registers layouts under, so changing one
     * needs the same change there.
     */
    public static final int TYPE_TIME = 1;
    public static final int TYPE_BODY = 2;
    /**
     * There is no setter, so a row's type cannot change after construction.
     */
    private int itemType;
    String count;
    String merchantName;
    String merchantUid;
    String companyAddress;
    /**
     * The adapter does not bind merchantId; it is carried on the row alongside the displayed
     * fields.
     */
    long merchantId;
    String merchantPicture;
    String merchantArea;


    public long getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(long merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantArea() {
        return merchantArea;
    }

    public void setMerchantArea(String merchantArea) {
        this.merchantArea = merchantArea;
    }

    public String getMerchantPicture() {
        return merchantPicture;
    }

    public void setMerchantPicture(String merchantPicture) {
        this.merchantPicture = merchantPicture;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getMerchantUid() {
        return merchantUid;
    }

    public void setMerchantUid(String merchantUid) {
        this.merchantUid = merchantUid;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    /**
     * Pass TYPE_TIME or TYPE_BODY; the adapter registers layouts only for those two.
     */
    public MerchantCreditBodyBean(int type) {
        itemType = type;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
