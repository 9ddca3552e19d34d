/*
 * Describes a GET request with no parameters to the relative path merchant/product/list, which
 * ConsumeLoginAddGoodsFragment sends through NetData to load the goods list.
 */
package com.garrerix.myfunc.consumelogin;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * className：ConsumeLoginAddGoodsRequest
 */
public class ConsumeLoginAddGoodsRequest extends BaseNetRequest {
    private static final String URL_PATH = "merchant/product/list";
    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.GET;
    }

    @Override
    public Map getParams() {
        HashMap<String , Object> params = new HashMap();
        return params;
    }

    @Override
    public String getUrlPath() {
        return URL_PATH;
    }
}
