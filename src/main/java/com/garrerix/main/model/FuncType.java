package com.garrerix.main.model;

/**
 * description: 模块的item
 */
public enum FuncType {
    //1.个人中心模块
    Love,   Bean,
    //2.慈善
    DonationDirect, BuyBack,
    //3.店铺
    Give,Orders,DailySettle,
    //4.兑换
    Transform,DonationProfit,MerchantSales,
    //5.更多
    recomend, pay, more,Platform,rules, honor, notices, Bank,Game,

}
