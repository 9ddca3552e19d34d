/*
 * Sends a validation code, a new second-level password and a phone number as a POST to
 * user/findSecondaryPassword.
 */
package com.garrerix.user.model;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

public class ForgetSecondPwdRequest extends BaseNetRequest {
    private final static String URL_PATH = "user/findSecondaryPassword";
    private static final String KEY_CODE = "validationCode";
    private static final String KEY_PWD = "newPassword";
    private static final String KEY_PHONE_NUM = "cellPhone";
    //密码
    private String newPassword;
    //手机号
    private String cellPhone;
    //验证码
    private String validCode;


    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.POST;
    }

    /**
     * Parameter order follows IYdCustomerAccount.forgetSecondPwd: code, new password, then phone.
     */
    public ForgetSecondPwdRequest(String validationCode, String newPassword, String cellPhone) {
        this.validCode = validationCode;
        this.newPassword = newPassword;
        this.cellPhone = cellPhone;
    }

    /**
     * Builds a new map on each call with the three values under validationCode, newPassword and
     * cellPhone; these are the same keys ForgetPasswordRequest uses, but the path differs.
     */
    @Override
    public Map getParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(KEY_CODE, validCode);
        params.put(KEY_PWD, newPassword);
        params.put(KEY_PHONE_NUM, cellPhone);
        return params;
    }

    @Override
    public String getUrlPath() {
        return URL_PATH;
    }
}
