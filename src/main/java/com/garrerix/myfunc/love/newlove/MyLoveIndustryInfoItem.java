/*
 * Gson model for one industry: its name, its type value and its love total.
 */
package com.garrerix.myfunc.love.newlove;

import com.google.gson.annotations.Expose;

/**
 * 爱心值类型
 */
public class MyLoveIndustryInfoItem {
    @Expose
    public String industryName;//	类型名称
    @Expose
    public int industryType;//	类型值
    @Expose
    public int loveCount;//	类型总数
}
