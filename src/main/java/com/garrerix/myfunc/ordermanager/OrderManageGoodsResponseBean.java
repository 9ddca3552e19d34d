/*
 * Holds one order's detail as read from the JSON reply, with every field marked @Expose. The
 * detail fragment copies each field into a text view, formatting totalAmount and totalProfit and
 * mapping status to text.
 */
package com.garrerix.myfunc.ordermanager;

import com.google.gson.annotations.Expose;

//订单详情RespenseBean
public class OrderManageGoodsResponseBean {
    @Expose
    public String happenDate; // 交易时间
    @Expose
    public String memberUid; // 会员号
    @Expose
    public String realName; // 会员姓名
    @Expose
    public String phone; //手机号
    @Expose
    public double totalAmount; // 交易总金额
    @Expose
    public double totalProfit; // 交易总收益
    @Expose
    public String consumptionNo; // 交易号
    @Expose
    public String orderOrigin; // 订单来源
    @Expose
    public int status; // 订单状态

}
