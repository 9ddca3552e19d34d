/*
 * Describes a POST request to the "user/info" path whose only parameter is the given uid under the
 * key "uid". The base request type reads the method, parameters and path from the three overrides.
 */
package com.garrerix.myfunc.consumelogin;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

public class ConsumeLoginMenberInfoRequest extends BaseNetRequest {
    private static final String URL_PATH = "user/info";
    private static final String KEY_UID = "uid";
    private String uId;

    public ConsumeLoginMenberInfoRequest(String uId) {
        this.uId = uId;
    }
    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.POST;
    }

    @Override
    public Map getParams() {
        // A new map is built on each call; a null uId is stored as a null value, since HashMap
        // accepts nulls.
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_UID, uId);
        return params;
    }

    @Override
    public String getUrlPath() {
        return URL_PATH;
    }
}
