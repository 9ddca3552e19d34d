/*
 * Sends the new and old login passwords as a POST to user/changePassword.
 */
package com.garrerix.user.model;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

public class ModifyLoginPwdRequest extends BaseNetRequest {
    private static final String URL_PATH = "user/changePassword";
    private static final String KEY_NEW_PWD = "newPassword";
    private static final String KEY_OLD_PWD = "oldPassword";


    private String newPassword;
    private String oldPassword;

    /**
     * 修改密码
     */
    public ModifyLoginPwdRequest(String newPwd, String oldPwd) {
        this.newPassword = newPwd;
        this.oldPassword = oldPwd;
    }

    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.POST;
    }

    /**
     * Puts both values under fixed keys in a new map; a null value is still put as an entry.
     */
    @Override
    public Map getParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(KEY_NEW_PWD, newPassword);
        params.put(KEY_OLD_PWD, oldPassword);
        return params;
    }

    @Override
    public String getUrlPath() {
        return URL_PATH;
    }
}
