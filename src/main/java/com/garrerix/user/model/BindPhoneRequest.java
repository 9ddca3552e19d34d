/*
 * Builds the POST that sends a new phone number and its validation code to user/newCellPhone,
 * exposed to the network layer through the overridden getters.
 */
package com.garrerix.user.model;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

public class BindPhoneRequest extends BaseNetRequest {
    private final static String URL_PATH = "user/newCellPhone";
    private static final String KEY_PHONE = "newCellPhone";
    private static final String KEY_CODE = "validationCode";

    private String phone;
    private String code;

    /**
     * Takes the code first and the phone second, so callers must pass the arguments in that order.
     */
    public BindPhoneRequest(String code, String phone) {
        this.phone = phone;
        this.code = code;
    }

    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.POST;
    }

    @Override
    public Map getParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(KEY_CODE, code);
        params.put(KEY_PHONE, phone);
        return params;
    }

    @Override
    public String getUrlPath() {
        return URL_PATH;
    }
}
