/*
 * Holds one parsed page of the salesman list: the overall total, shown in the list's summary row,
 * and the page's entries, copied field by field into rows.
 */
package com.garrerix.main.serviceprovider.businessman;

import com.google.gson.annotations.Expose;

import java.util.List;

public class SalesmanlistRequestBean {
    @Expose
    public int totalCount;
    @Expose
    public List<ListBean> list;

    public static class ListBean {
        @Expose
        public String salesmanName;
        @Expose
        public String avatar;
        @Expose
        public String area;
        @Expose
        public long salesmanId;
        @Expose
        public String salesmanUid;
    }
}
