/*
 * Gson reply to the merchant list request, built on Business. It holds the total count of matching
 * merchants, one page of MerchantListItem entries, and the industry tabs in the form
 * MerchantData.addIndustryList takes.
 */
package com.garrerix.main.merchant;

import com.google.gson.annotations.Expose;
import com.meldavel.net.Business;

import java.util.List;

public class MerchantListResponse extends Business {
    @Expose
    private int totalCount;
    /**
     * Gson leaves this null when the reply has no list field.
     */
    @Expose
    private List<MerchantListItem> list;
    @Expose
    private List<IndustryItem> industryList;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<MerchantListItem> getList() {
        return list;
    }

    public void setList(List<MerchantListItem> list) {
        this.list = list;
    }

    /**
     * Has no setter, so only Gson fills this field.
     */
    public List<IndustryItem> getIndustryList() {
        return industryList;
    }
}
