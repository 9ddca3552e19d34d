/*
 * Holds one turnover reply: a total count, a turnover sum and a list of items.
 * MerchantTurnoverFragment also keeps one instance as a running store, copying the totals from
 * each reply into it and appending each page to its list.
 */
package com.garrerix.myfunc.turnover;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class MerchantTurnoverResponse {

    @Expose
    private int totalCount;

    @Expose
    private double turnover;

    @Expose
    private List<MerchantTurnoverItem> list;

    /**
     * The list starts empty, so addList and getList work on a freshly constructed instance.
     */
    public MerchantTurnoverResponse() {
        list = new ArrayList<>();
    }

    /**
     * The copy gets its own list but shares the item objects with the source.
     */
    public MerchantTurnoverResponse(MerchantTurnoverResponse item) {
        this();
        totalCount = item.getTotalCount();
        turnover = item.getTurnover();
        list.addAll(item.getList());
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTurnover(double turnover) {
        this.turnover = turnover;
    }

    /**
     * Appends instead of replacing; the fragment clears the list first when it wants fresh data.
     */
    public void addList(List<MerchantTurnoverItem> list) {
        this.list.addAll(list);
    }

    public void clearList() {
        list.clear();
    }

    public int getTotalCount() {
        return totalCount;
    }

    public double getTurnover() {
        return turnover;
    }

    /**
     * Returns the live list rather than a copy, so a caller that clears or adds to it changes this
     * object and anything sharing the list.
     */
    public List<MerchantTurnoverItem> getList() {
        return list;
    }
}
