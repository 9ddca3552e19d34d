/*
 * Defines the messenger role: the RoleType.Messenger code plus a localized name.
 */
package com.garrerix.user.model;

import com.meldavel.account.Role;
import com.meldavel.common.SystemUtils;
import com.garrerix.R;

public class Messenger extends Role {

    private int type;
    private String name;

    public Messenger() {
        type = RoleType.Messenger.getCode();
        // The name is resolved once here, so a later locale change does not alter what getName
        // returns.
        name = SystemUtils.getAppContext().getString(R.string.role_messenger);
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
