/*
 * Request that posts one value, the new secondary password, to user/setSecondaryPassword under the
 * newSecondaryPassword parameter.
 */
package com.garrerix.user.model;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

public class SettingSecondPwdRequest extends BaseNetRequest {
    private static final String URL_PATH = "user/setSecondaryPassword";
    private static final String KEY_NEW_PWD = "newSecondaryPassword";
    private String newPassword;

    public SettingSecondPwdRequest(String password) {
        newPassword = password;
    }

    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.POST;
    }

    @Override
    public Map getParams() {
        // A new single-entry map is built on each call; a null password is kept as the value
        // rather than dropped.
        Map<String,Object> params = new HashMap<>();
        params.put(KEY_NEW_PWD,newPassword);
        return params;
    }

    @Override
    public String getUrlPath() {
        return URL_PATH;
    }
}
