/*
 * Gson-mapped reply for the add-card screen, carrying the account holder's real name and the banks
 * a card can be added under, each with its id, name and icon.
 */
package com.garrerix.main.mine.buyback.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class AddBankCarInfoResponseBean{

    @Expose
    public String               realName;
    @Expose
    public List<BankListBean>   bankList;

    public static class BankListBean {

        @Expose
        public long   bankId;
        @Expose
        public String bankName;
        @Expose
        public String bankIcon;


    }
}
