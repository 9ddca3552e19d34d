/*
 * Defines the merchant role: the RoleType.Merchant code plus a name read from string resources at
 * construction.
 */
package com.garrerix.user.model;

import com.meldavel.account.Role;
import com.meldavel.common.SystemUtils;
import com.garrerix.R;

public class Merchant extends Role {

    private int type;
    private String name;

    public Merchant() {
        // The code comes from RoleType, not MerchantType, although both enums have a Merchant
        // constant.
        type = RoleType.Merchant.getCode();
        name = SystemUtils.getAppContext().getString(R.string.role_merchant);
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getName() {
        return name;
    }
}
