/*
 * Maps numeric buy-back status codes to three enum states. getBuyBackType turns a code into its
 * constant.
 */
package com.garrerix.main.mine.buyback;

public enum  BuyBackType {
    BUYBACK_SUCCESS(1, "回购成功"),
    BUYBACK_CONTINUE(2,"回购申请中"),
    BUYBACK_FAILEAL(3,"回购失败");

    BuyBackType(int code,String showStrRes){
    }

    public static BuyBackType getBuyBackType(int type) {
        BuyBackType type1;
        switch (type) {
            case 1:
                type1 = BUYBACK_SUCCESS;
                break;
            case 2:
                type1 = BUYBACK_CONTINUE;
                break;
            case 3:
                type1 = BUYBACK_FAILEAL;
                break;
            // Any code other than 1, 2 or 3, such as 0 or 4, falls back to BUYBACK_SUCCESS rather
            // than failing.
            default:
                type1 = BUYBACK_SUCCESS;
                break;
        }
        return type1;
    }
}
