/*
 * Describes a GET to agent/merchant/turnover that carries the page size, offset, list type and
 * query date as parameters. All values are fixed at construction, so every page or filter change
 * needs a new request, which MerchantTurnoverFragment builds on each load.
 */
package com.garrerix.myfunc.turnover;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

public class MerchantTurnoverRequest extends BaseNetRequest {

    private static final String KEY_TYPE = "type";
    private static final String KEY_QUERY_DATE = "queryDate";
    private static final String URL_PATH = "agent/merchant/turnover";

    private int limit;
    private int offset;
    /**
     * The default of 0 is always overwritten by the constructor.
     */
    private int type = 0;
    private int queryDate;

    /**
     * The query date comes first in the arguments, unlike its place in the parameter map, so
     * callers have to follow this order.
     */
    public MerchantTurnoverRequest(int queryDate, int limit, int offset, int type) {
        this.limit = limit;
        this.offset = offset;
        this.type = type;
        this.queryDate = queryDate;
    }

    @Override
    public Map getParams() {
        // A new map is built on each call, so callers cannot change the request through a map they
        // received earlier.
        Map<String, Object> params = new HashMap<>();
        params.put("limit", limit);
        params.put("offset", offset);
        params.put(KEY_TYPE, type);
        params.put(KEY_QUERY_DATE, queryDate);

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
