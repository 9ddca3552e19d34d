/*
 * Six bean categories, each with a numeric code from 1 to 6 and a display name. Enum constants are
 * built when the class is initialized, so every name is resolved from string resources at that
 * moment.
 */
package com.garrerix.myfunc.bean;

import com.meldavel.common.SystemUtils;
import com.garrerix.R;

public enum BeanType {
    Encourage(1),
    Promotion(2),
    Receive(3),
    BuyBack(4),
    Give(5),
    DirectDonation(6);

    private int code;
    private String name;

    BeanType(int code) {
        this.code = code;
        // The switch overwrites this default for each of the six declared codes. It only takes
        // effect if a constant with a new code is added without a matching case.
        int nameRes = R.string.mine_bean_type_encourage;
        switch (code) {
            case 1:
                nameRes = R.string.mine_bean_type_encourage;
                break;
            case 2:
                nameRes = R.string.mine_bean_type_promotion;
                break;
            case 3:
                nameRes = R.string.mine_bean_type_receive;
                break;
            case 4:
                nameRes = R.string.mine_bean_type_buyback;
                break;
            case 5:
                nameRes = R.string.mine_bean_type_give;
                break;
            case 6:
                nameRes = R.string.mine_bean_type_direct_donation;
                break;
        }
        // The name is resolved once, when the enum is first used. A language change made later
        // does not update it until the process restarts.
        name = SystemUtils.getAppContext().getString(nameRes);
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
