/*
 * Gson shape of the merchant credit reply: a total count plus one ListBean per merchant, with
 * fields marked @Expose for Gson's expose-only mode.
 */
package com.garrerix.main.merchant.BadCredit.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class MerchantCreditResponseBean {

    @Expose
    public int totalCount;
    @Expose
    public List<ListBean> list;

    public static class ListBean {
        @Expose
        public String companyAddress;
        @Expose
        public String mechantName;
        @Expose
        public String merchantArea;
        @Expose
        public long merchantId;
        @Expose
        public String merchantPicture;
        @Expose
        public String merchantUid;
    }
}
