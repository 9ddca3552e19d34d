/*
 * Posts a phone number, a user type and a module id to basis/generateValidationCode to request a
 * validation code.
 */
package com.garrerix.user.model;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

public class ObtainCodeRequest extends BaseNetRequest {
    private final static String URL_PATH = "basis/generateValidationCode";
    private static final String KEY_USER_TYPE = "userType";
    private static final String KEY_PHONE_NUM = "cellPhone";
    private static final String KEY_MODULE_ID = "moduleId";


    private int userType;
    private String phoneNum;
    private int moduleId;

    /**
     * moduleId takes a CodeType code, so MODULE_ID_BIND_PHONE sends 6.
     */
    public ObtainCodeRequest(int userType, String phoneNum, int moduleId) {
        this.phoneNum = phoneNum;
        this.moduleId = moduleId;
        this.userType = userType;
    }

    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.POST;
    }

    /**
     * Builds a fresh map with cellPhone, moduleId and userType; the int fields are autoboxed to
     * Integer values.
     */
    @Override
    public Map getParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(KEY_PHONE_NUM, phoneNum);
        params.put(KEY_MODULE_ID, moduleId);
        params.put(KEY_USER_TYPE, userType);
        return params;
    }

    @Override
    public String getUrlPath() {
        return URL_PATH;
    }
}
