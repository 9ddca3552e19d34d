/*
 * Gson model for both records and tab answers. A records answer fills totalCount and list, and a
 * tab answer fills industryList. Fields missing from the JSON keep their defaults: null lists and
 * a count of 0.
 */
package com.garrerix.main.loveconsume;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 我的爱消费 response
 */
public class LoveConsumeResponse {
    @Expose
    private int totalCount;

    @Expose
    private List<LoveConsumeItem> list;

    @Expose
    public List<industryListType> industryList;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<LoveConsumeItem> getList() {
        return list;
    }

    public void setList(List<LoveConsumeItem> list) {
        this.list = list;
    }

    /**
     * One industry tab, holding the display name and the type code that each page later sends back
     * as industryType.
     */
    public static class industryListType {
        @Expose
        public String industryName;
        @Expose
        public int industryType;
        @Expose
        public double loveCount;
    }
}
