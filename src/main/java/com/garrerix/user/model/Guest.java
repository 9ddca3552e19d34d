/*
 * Defines the guest role by pairing the RoleType.Guest code with a localized name.
 */
package com.garrerix.user.model;

import com.meldavel.account.Role;
import com.meldavel.common.SystemUtils;
import com.garrerix.R;

public class Guest extends Role {
    private int type;
    private String name;

    public Guest() {
        type = RoleType.Guest.getCode();
        // The name is read from string resources once, when the object is built.
        name = SystemUtils.getAppContext().getString(R.string.role_guest);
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
