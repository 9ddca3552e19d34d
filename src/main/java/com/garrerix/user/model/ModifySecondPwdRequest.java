/*
 * Sends the new and old second-level passwords plus a validation code as a POST to
 * user/updateSecondaryPassword.
 */
package com.garrerix.user.model;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

public class ModifySecondPwdRequest extends BaseNetRequest {
    private final static String URL_PATH = "user/updateSecondaryPassword";
    private static final String KEY_CODE = "validationCode";
    private static final String KEY_NEW_PWD = "newPassword";
    private static final String KEY_OLD_PWD = "oldPassword";
    private long userId;
    //密码
    private String newPassword;
    //原始密码
    private String oldPassword;
    //验证码
    private String code;


    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.POST;
    }

    /**
     * The order here is new password, old password, then code, while
     * IYdCustomerAccount.modifySecondPwd takes the code first, so callers must reorder the
     * arguments when forwarding.
     */
    public ModifySecondPwdRequest(String newPassword, String oldPassword, String code) {
        this.newPassword = newPassword;
        this.oldPassword = oldPassword;
        this.code = code;
    }

    /**
     * Builds a new map on each call with newPassword, oldPassword and validationCode.
     */
    @Override
    public Map getParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(KEY_NEW_PWD, newPassword);
        params.put(KEY_OLD_PWD, oldPassword);
        params.put(KEY_CODE, code);
        return params;
    }

    @Override
    public String getUrlPath() {
        return URL_PATH;
    }
}
