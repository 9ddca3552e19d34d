/*
 * Describes the POST to user/logout, which takes no parameters.
 */
package com.garrerix.user.model;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

public class LogoutRequest extends BaseNetRequest {
    private final static String URL_PATH = "user/logout";

    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.POST;
    }

    /**
     * Returns a new, empty, mutable map on each call, because the request carries no values of its
     * own.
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
