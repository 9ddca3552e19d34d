/*
 * Describes the request for all love industry types: a GET to love/myLove/industryList with no
 * parameters.
 */
package com.garrerix.myfunc.love.newlove;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 获得所有爱信值类型
 */

public class MyLoveIndustryInfo extends BaseNetRequest {
    private static final String URL_PATH = "love/myLove/industryList";

    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.GET;
    }

    @Override
    public Map getParams() {
        // A new empty map is built on every call.
        Map<String, Object> map = new HashMap<>();
        return map;
    }

    @Override
    public String getUrlPath() {
        return URL_PATH;
    }
}
