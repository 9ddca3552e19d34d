/*
 * Packages a registration form for the network layer: the constructor stores six values and the
 * overrides supply POST, the path and the body map, with no validation here.
 */
package com.garrerix.user.model;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

public class RegisterRequest extends BaseNetRequest {
    private static final String URL_PATH = "user/register";

    private static final String KEY_USER_TYPE = "userType";
    private static final String KEY_ACCOUNT = "account";
    /**
     * The referee id goes out under the key inviterUid.
     */
    private static final String KEY_REFEREE_ID = "inviterUid";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_PHONE_NUM = "cellPhone";
    private static final String KEY_CHECK_NUM = "validationCode";

    private int userType;
    private String account;
    private String refereeId;
    private String password;
    private String phoneNum;
    private String checkNum;

    /**
     * Order matters: phoneNum precedes password, so swapping these two String arguments still
     * compiles but files each under the other's key.
     */
    public RegisterRequest(int userType, String account, String refereeId, String phoneNum, String password, String checkNum) {
        this.userType = userType;
        this.account = account;
        this.refereeId = refereeId;
        this.phoneNum = phoneNum;
        this.password = password;
        this.checkNum = checkNum;
    }

    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.POST;
    }

    @Override
    public Map getParams() {
        // A fresh map is built per call; HashMap keeps null values, so a null argument stays
        // present as a key.
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_ACCOUNT, account);
        params.put(KEY_USER_TYPE, userType);
        params.put(KEY_REFEREE_ID, refereeId);
        params.put(KEY_PASSWORD, password);
        params.put(KEY_PHONE_NUM, phoneNum);
        params.put(KEY_CHECK_NUM, checkNum);
        return params;
    }

    @Override
    public String getUrlPath() {
        return URL_PATH;
    }
}
