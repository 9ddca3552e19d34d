package com.garrerix.myfunc.love;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Gson model for both requests to love/myLove/v2: MyLoveActivity reads industryList to build tabs
 * and count labels, and MyLoveFragment reads list for a page of records.
 */
public class MyLoveResponse {
    @Expose
    public List<industryListType> industryList;

    @Expose
    private int totalCount;

    @Expose
    private List<MyLoveItem> list;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<MyLoveItem> getList() {
        return list;
    }

    public void setList(List<MyLoveItem> list) {
        this.list = list;
    }

    /**
     * One industry tab: its label, the type sent back in MyLoveRequest, and its love count.
     */
    public static class industryListType{
        @Expose
        public String industryName;
        @Expose
        public int  industryType;
        @Expose
        public int loveCount;
    }

}
