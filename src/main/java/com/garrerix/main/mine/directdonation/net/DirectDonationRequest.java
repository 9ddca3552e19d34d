/*
 * Describes a parameterless GET request to bean/donate/info for the basic direct donation info.
 */
package com.garrerix.main.mine.directdonation.net;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述: 直接捐献 基本信息请求
 */
public class DirectDonationRequest extends BaseNetRequest {
    private static final String TAG = "ResultSubscriber";
    private static final String URL_PATH = "bean/donate/info";

    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.GET;
    }

    @Override
    public Map getParams() {
        // A fresh empty map is returned on each call, so the request carries no query values.
        Map<String, Object> params = new HashMap<>();
        return params;
    }

    @Override
    public String getUrlPath() {
        return URL_PATH;
    }
}
