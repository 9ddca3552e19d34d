/*
 * Describes a GET to user/checkSecondPassword that puts no parameters in its map.
 */
package com.garrerix.user.model;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

public class CheckSecondPasswordRequest extends BaseNetRequest {
    private final static String URL_PATH = "user/checkSecondPassword";
    private String code;
    private String phone;
    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.GET;
    }

    /**
     * Builds a fresh empty map on each call, so a caller that changes it does not affect later
     * calls.
     */
    @Override
    public Map getParams() {
        Map<String, Object> params = new HashMap<String, Object>();

        return params;
    }

    @Override
    public String getUrlPath() {
        return URL_PATH;
    }
}
