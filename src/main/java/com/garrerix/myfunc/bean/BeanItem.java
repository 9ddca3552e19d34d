/*
 * One bean record, keyed by month for the flat-group list. Identity and header both return the
 * month string, and the sub item is a field-by-field copy. Its public fields are marked @Expose
 * for Gson.
 */
package com.garrerix.myfunc.bean;

import com.google.gson.annotations.Expose;
import com.garrerix.common.ui.flatgroup.IGroupItem;

public class BeanItem implements IGroupItem {
    @Expose
    public String month;
    @Expose
    public float beans;
    @Expose
    public String realName;
    @Expose
    public String userType;
    @Expose
    public String genTime;
    @Expose
    public int loveTotal;

    public BeanItem(String month, float beans, String realName, String userType, String genTime, int loveTotal) {
        this.month = month;
        this.beans = beans;
        this.realName = realName;
        this.userType = userType;
        this.genTime = genTime;
        this.loveTotal = loveTotal;
    }

    @Override
    public String getIdentity() {
        return month;
    }

    @Override
    public Object getHeader() {
        return month;
    }

    @Override
    public Object getSubItem() {
        // Each call returns a new BeanItem, so changing the returned object's fields leaves this
        // one unchanged. The string fields are shared references.
        BeanItem beanItem = new BeanItem(month, beans, realName,userType, genTime,loveTotal);
        return beanItem;
    }
}
