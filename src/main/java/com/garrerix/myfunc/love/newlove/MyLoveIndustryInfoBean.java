/*
 * Gson response holding the industry list, which may be null or empty.
 */
package com.garrerix.myfunc.love.newlove;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 获得爱心值类型
 */
public class MyLoveIndustryInfoBean {
    @Expose
    public List<MyLoveIndustryInfoItem> list;
}
