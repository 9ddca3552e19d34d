/*
 * Role whose type is the ServiceProvider code, 3, and whose name is read from the app's string
 * resources when an instance is created.
 */
package com.garrerix.user.model;

import com.meldavel.account.Role;
import com.meldavel.common.SystemUtils;
import com.garrerix.R;

public class ServiceProvicer extends Role {
    private int type = RoleType.ServiceProvider.getCode();
    private String name = SystemUtils.getAppContext().getString(R.string.role_service_provider);

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getName() {
        return name;
    }
}
