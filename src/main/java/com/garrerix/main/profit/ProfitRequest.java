/*
 * Describes one paged request to the network layer: a fixed path, the GET method, and parameters
 * built on every getParams call. DonationProfitRequest reuses these parameters and replaces only
 * the path.
 */
package com.garrerix.main.profit;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * GET to merchant/profit: one page of the merchant's profit records, with userId, limit and
 * offset as parameters.
 */
public class ProfitRequest extends BaseNetRequest {

    private static final String URL_PATH = "merchant/profit";
    private static final String KEY_USER_ID = "userId";

    private long userId;
    private int limit;
    private int offset;

    public ProfitRequest(long userId, int limit, int offset) {
        this.userId = userId;
        this.limit = limit;
        this.offset = offset;
    }

    @Override
    public Map getParams() {
        // A new map is built on each call, so a caller changing it does not alter the request's
        // fields or later calls.
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_USER_ID, userId);
        params.put("limit", limit);
        params.put("offset", offset);
        return params;
    }

    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.GET;
    }

    @Override
    public String getUrlPath() {
        return URL_PATH;
    }
}
