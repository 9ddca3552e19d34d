/*
 * Describes the POST to merchant/order/recall that revokes one consumption; its only parameter is
 * the consumptionId given to the constructor.
 */
package com.garrerix.myfunc.ordermanager;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

public class OrderManageDetailRecallRequest extends BaseNetRequest {
    private static final String URL_PATH = "merchant/order/recall";
    private static final String CONSUMPTIONID = "consumptionId";
    private long mConsumptionId;

    public OrderManageDetailRecallRequest(long consumptionId) {
        mConsumptionId = consumptionId;
    }

    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.POST;
    }

    @Override
    public Map getParams() {
        // Builds a new map on each call, for example {consumptionId=42} for id 42.
        Map<String, Object> params = new HashMap<>();
        params.put(CONSUMPTIONID, mConsumptionId);
        return params;
    }

    @Override
    public String getUrlPath() {
        return URL_PATH;
    }
}
