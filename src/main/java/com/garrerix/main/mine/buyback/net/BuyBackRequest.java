/*
 * Describes a GET to "bean/withdraw/info" whose only parameter is the user id, stored as "userId".
 */
package com.garrerix.main.mine.buyback.net;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

public class BuyBackRequest extends BaseNetRequest {
    private static final String URL_PATH = "bean/withdraw/info";
    private static final String KEY_USER_ID = "userId";
    private long mUserId;

    public BuyBackRequest(long userId) {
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
        // A new map is built on each call, so every request sends the id passed to the
        // constructor.
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put(KEY_USER_ID, mUserId);
        return params;
    }
}
