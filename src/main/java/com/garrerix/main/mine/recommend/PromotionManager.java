/*
 * Keeps one shared instance that maps a role code to the user-type word used in the promotion
 * register link.
 */
package com.garrerix.main.mine.recommend;

import com.garrerix.user.model.RoleType;

public class PromotionManager {
    private static PromotionManager instance = null;
    private PromotionManager() {}
    /**
     * The instance is created on first call, with a re-check inside the class lock.
     */
    public static PromotionManager getInstance() {
        if(instance == null) {
            synchronized(PromotionManager.class) {
                if(instance == null) {
                    instance = new PromotionManager();
                }
            }
        }
        return instance;
    }


    public String getUserTypeStr(int userType) {
        // Codes with no case (for example 4) fall through to default and return this initial
        // value.
        String type="";
        switch (userType){
            case 1:
                type="member";
               break;
            case 2:
                type="merchant";
                break;
            // Codes 2 and 3 both give "merchant", so a link built for either role carries the same
            // type.
            case 3:
                type="merchant";
                break;
            default:
                break;
        }
        return type;
    }

    /**
     * Same mapping, taking the role's code as input.
     */
    public String getUsertTypeStr(RoleType roleType) {
        int code=roleType.getCode();
        return  getUserTypeStr(code);
    }
}
