/*
 * Gson model of the donation page data: the amount still available to donate, an HTML notice text,
 * and the bank card's name, account and icon.
 */
package com.garrerix.main.mine.directdonation.bean;

import com.google.gson.annotations.Expose;

public class DirectDonationInfoBean {
    @Expose
    public float toDonateBean;
    @Expose
    public String notice;
    @Expose
    public BankcardBean bankcard;
    
    public static class BankcardBean {
        @Expose
        public String bankName;
        @Expose
        public String bankAccount;
        @Expose
        public String bankIcon;
    }
}
