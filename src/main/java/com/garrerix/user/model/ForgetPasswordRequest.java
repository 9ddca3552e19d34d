/*
 * Holds the fields for resetting a login password by phone and turns them into a POST to
 * user/findPassword. getParams reads the fields when it is called, so setters used after
 * construction change what is sent.
 */
package com.garrerix.user.model;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

public class ForgetPasswordRequest extends BaseNetRequest {
    private final static String URL_PATH = "user/findPassword";
    private static final String KEY_USER_TYPE = "userType";
    private static final String KEY_CELL_PHONE = "cellPhone";
    private static final String KEY_CODE = "validationCode";
    private static final String KEY_PWD = "newPassword";

    /**
     * Sent as an integer under the userType key.
     */
    private int userType;
    private String phoneNum;
    private String password;
    private String checkNum;


    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCheckNum() {
        return checkNum;
    }

    public void setCheckNum(String checkNum) {
        this.checkNum = checkNum;
    }


    /**
     * Argument order matches IYdCustomerAccount.forgetPwd: user type, phone, new password, then
     * code.
     */
    public ForgetPasswordRequest(int userType, String phoneNum, String password,String checkNum) {
        this.userType = userType;
        this.checkNum = checkNum;
        this.password = password;
        this.phoneNum = phoneNum;
    }
    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.POST;
    }

    /**
     * Maps checkNum to validationCode, password to newPassword and phoneNum to cellPhone; a null
     * field still becomes a null entry, because HashMap accepts null values.
     */
    @Override
    public Map getParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(KEY_CODE, checkNum);
        params.put(KEY_USER_TYPE, userType);
        params.put(KEY_PWD, password);
        params.put(KEY_CELL_PHONE, phoneNum);
        return params;
    }

    @Override
    public String getUrlPath() {
        return URL_PATH;
    }
}
