package com.garrerix.main.rule;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Describes a GET request to the main/userRules path with no parameters, for the shared network
 * layer.
 */
public class UserRuleRequest extends BaseNetRequest {

    private static final String URL_PATH = "main/userRules";

    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.GET;
    }

    @Override
    public Map getParams() {
        // Builds a new empty map on each call, so the request carries no parameters.
        Map<String, Object> params = new HashMap<>();
        return params;
    }

    @Override
    public String getUrlPath() {
        return URL_PATH;
    }
}
