/*
 * Describes a GET request for the detail of one daily sale. The id passed to the constructor is
 * the only query parameter, and the three overrides give BaseNetRequest its method, path and
 * parameter map.
 */
package com.garrerix.main.turnover.net;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

public class TurnoverDetailRequest extends BaseNetRequest {
    private static final String URL_PATH = "merchant/turnover/detail/v2";
    private static final String KEY_CONSUMPTIONID = "merchantDailySaleId";
    private long merchantDailySaleId;
    public TurnoverDetailRequest(long merchantDailySaleId) {
        this.merchantDailySaleId = merchantDailySaleId;
    }

    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.GET;
    }

    @Override
    public String getUrlPath() {
        return URL_PATH;
    }

    @Override
    public Map getParams() {
        // A new map is built on each call, so a caller that changes the returned map does not
        // alter what a later call returns.
        Map<String, Object> funcMap = new HashMap<String, Object>();
        funcMap.put("merchantDailySaleId", merchantDailySaleId);
        return funcMap;
    }
}
