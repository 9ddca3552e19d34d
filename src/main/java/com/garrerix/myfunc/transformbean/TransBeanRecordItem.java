/*
 * One conversion record as parsed by Gson, grouped by month through IGroupItem. Identity and
 * header are both the month string, and the sub-item is a fresh copy of the whole record.
 */
package com.garrerix.myfunc.transformbean;

import com.google.gson.annotations.Expose;
import com.garrerix.common.ui.flatgroup.IGroupItem;

public class TransBeanRecordItem implements IGroupItem<String, TransBeanRecordItem> {

    @Expose
    private String month;
    @Expose
    private String dateTime;
    @Expose
    private float converBeans;

    @Expose
    private float applyConverBeans;

    public TransBeanRecordItem() {
    }

    private TransBeanRecordItem(String month, String dateTime, float converBeans, float applyConverBeans) {
        this.month = month;
        this.dateTime = dateTime;
        this.converBeans = converBeans;
        this.applyConverBeans = applyConverBeans;
    }

    /**
     * Records with the same month share an identity, so they fall under one month header.
     */
    @Override
    public String getIdentity() {
        return month;
    }

    @Override
    public String getHeader() {
        return month;
    }

    /**
     * Returns a new instance built by the private constructor, so the caller never gets this
     * object itself.
     */
    @Override
    public TransBeanRecordItem getSubItem() {
        return new TransBeanRecordItem(month, dateTime, converBeans, applyConverBeans);
    }

    public String getMonth() {
        return month;
    }

    public String getDateTime() {
        return dateTime;
    }

    public float getConverBeans() {
        return converBeans;
    }

    public float getApplyConverBeans() {
        return applyConverBeans;
    }


}
