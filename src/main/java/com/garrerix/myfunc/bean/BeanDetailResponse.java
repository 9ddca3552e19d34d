package com.garrerix.myfunc.bean;

import com.google.gson.annotations.Expose;
import com.meldavel.net.Business;

import java.util.List;

/**
 * One page of bean records (bean/detail) with the total of the selected bean type.
 */
public class BeanDetailResponse extends Business {
    @Expose
    private float totalBeans;
    @Expose
    private List<BeanItem> list;

    public float getTotalBeans() {
        return totalBeans;
    }

    public List<BeanItem> getList() {
        return list;
    }
}
