/*
 * Holds one page of BonusPointItem entries plus a total count. If the payload has no list, Gson
 * leaves the list null.
 */
package com.garrerix.myfunc.bean;

import com.google.gson.annotations.Expose;
import com.meldavel.net.Business;

import java.util.List;

public class BonusPointDetailResponse extends Business {
    @Expose
    private int totalCount;
    @Expose
    private List<BonusPointItem> list;

    public int getTotalCount() {
        return totalCount;
    }

    public List<BonusPointItem> getList() {
        return list;
    }

}
