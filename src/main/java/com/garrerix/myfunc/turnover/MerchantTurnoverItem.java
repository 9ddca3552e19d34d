/*
 * Gson-mapped row of the turnover list with read-only accessors; getItemType always returns 0 to
 * match the single layout registered in MerchantTurnoverAdapter.
 */
package com.garrerix.myfunc.turnover;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.Expose;

public class MerchantTurnoverItem implements MultiItemEntity {

    @Expose
    private String merchantName;

    @Expose
    private String merchantUid;

    @Expose
    private String dateTime;

    @Expose
    private double money;

    @Expose
    private int star;

    public String getMerchantName() {
        return merchantName;
    }

    public String getMerchantUid() {
        return merchantUid;
    }

    public String getDateTime() {
        return dateTime;
    }

    public double getMoney() {
        return money;
    }

    public int getStar() {
        return star;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
