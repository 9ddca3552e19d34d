/*
 * Describes a GET call that fetches the detail of one daily settlement, picked by the id given at
 * construction. The networking base class reads the method, path and parameters from these
 * overrides.
 */
package com.garrerix.myfunc.dailysettle;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

public class DailySettleDetailRequest extends BaseNetRequest {
    private static final String URL_PATH = "merchant/dailySales/settle/detail";
    private static final String KEY_ID = "dailySaleId";
    private long dailySaleId;

    public DailySettleDetailRequest(long dailySaleId) {
        this.dailySaleId = dailySaleId;
    }

    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.GET;
    }

    @Override
    public Map getParams() {
        Map<String, Object> params = new HashMap<>();
        // The id is boxed to a Long and sent under the key "dailySaleId"; a new map is built on
        // each call.
        params.put(KEY_ID, dailySaleId);
        return params;
    }

    @Override
    public String getUrlPath() {
        return URL_PATH;
    }
}
