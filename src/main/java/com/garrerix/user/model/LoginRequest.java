/*
 * Sends an account, a password and a role type as a POST to user/login.
 */
package com.garrerix.user.model;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

public class LoginRequest extends BaseNetRequest {
    private final static String URL_PATH = "user/login";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_PWD = "password";
    private static final String KEY_USER_TYPE = "userType";

    private String account;
    private String password;
    private int type;

    /**
     * type is sent as an integer under userType, the same key the password-reset and code requests
     * use.
     */
    public LoginRequest(String userName, String pwd, int type) {
        this.account = userName;
        this.password = pwd;
        this.type = type;
    }

    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.POST;
    }

    /**
     * Builds a new map on each call; the userName argument is sent under the account key.
     */
    @Override
    public Map getParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(KEY_ACCOUNT, account);
        params.put(KEY_PWD, password);
        params.put(KEY_USER_TYPE, type);
        return params;
    }

    @Override
    public String getUrlPath() {
        return URL_PATH;
    }
}
