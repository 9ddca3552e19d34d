/*
 * Describes a GET request to "basis/bank/list". getParams returns a new empty map on each call, so
 * this class adds no parameters to the request, and the user id passed to the constructor is kept
 * in a field.
 */
package com.garrerix.main.mine.buyback.net;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

public class AddBankCarInfoRequest extends BaseNetRequest {
    private static final String URL_PATH = "basis/bank/list";
    private static final String KEY_USER_ID = "userId";
    private long mUserId;

    public AddBankCarInfoRequest(long userId) {
        this.mUserId = userId;
    }

    @Override
    public String getUrlPath() {
        return URL_PATH;
    }

    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.GET;
    }

    @Override
    public Map getParams() {
        final Map<String, Object> params = new HashMap<String, Object>();
        return params;
    }
}
