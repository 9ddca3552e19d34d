/*
 * Gson-mapped reply for the buy-back screen: the convertible amount, excssBeans, a notice text,
 * and the user's bank cards with the same fields as BankCardBean, including the mark flag.
 */
package com.garrerix.main.mine.buyback.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class BuyBackResponseBean {

    @Expose
    public float convertibleAmount;
    @Expose
    public List<BankCardListBean> bankCardList;
    @Expose
    public float  excssBeans;
    @Expose
    public String notice;

    public static class BankCardListBean {

        @Expose
        public boolean mark;
        @Expose
        public long bankCardId;
        @Expose
        public String bankIcon;
        @Expose
        public String bankAcount;
        @Expose
        public String bankName;

    }
}
