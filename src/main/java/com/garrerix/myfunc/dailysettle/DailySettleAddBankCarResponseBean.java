/*
 * Gson fields of a saved card; the fragment copies all four into a BankCardBean.
 */
package com.garrerix.myfunc.dailysettle;

import com.google.gson.annotations.Expose;

public class DailySettleAddBankCarResponseBean{

    @Expose
    public String bankAcount;//银行卡号
    @Expose
    public String bankIcon;
    @Expose
    public String bankName;
    @Expose
    public long bankCardId;
}
