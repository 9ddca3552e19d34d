/*
 * Gson-filled page of conversion records: the total count across all pages and the items of this
 * page.
 */
package com.garrerix.myfunc.transformbean;

import com.google.gson.annotations.Expose;

import java.util.List;

public class TransBeanRecordsResponse {
    @Expose
    private int totalCount;
    @Expose
    private List<TransBeanRecordItem> list;

    public int getTotalCount() {
        return totalCount;
    }

    public List<TransBeanRecordItem> getList() {
        return list;
    }

}
