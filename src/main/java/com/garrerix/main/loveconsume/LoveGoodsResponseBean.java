/*
 * Gson target for the order-detail reply. Each field is public and marked @Expose, and
 * LoveGoodsDetailFragment reads the fields directly; totalAmount is an int and profitAmount a
 * float.
 */
package com.garrerix.main.loveconsume;

import com.google.gson.annotations.Expose;

public class LoveGoodsResponseBean {

    @Expose
    public String consumptionNo;//消费小票
    @Expose
    public String happenDate;//发生日期
    @Expose
    public String companyName;//所在地
    @Expose
    public String shopName;//超市名称
    @Expose
    public int totalAmount;//消费金额
    @Expose
    public float profitAmount;//爱心分成
    @Expose
    public String orderOrigin;//消费类型
    @Expose
    public String consumptionStatus;//状态
    @Expose
    public String status;//处理结果
    @Expose
    public String loveGenerateDate;//分成处理时间
}
