/*
 * Describes the GET call for a single order's detail at merchant/order/detail, sending the
 * consumption id as its one parameter under the key consumptionId.
 */
package com.garrerix.myfunc.ordermanager;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

//订单详情请求参数
public class OrderManageGoodsDetailRequest extends BaseNetRequest {
    private static final String URL_PATH = "merchant/order/detail";
    private static final String CONSUMPTIONID = "consumptionId";
    private long mConsumptionId;

    public OrderManageGoodsDetailRequest(long consumptionId) {

        mConsumptionId = consumptionId;
    }

    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.GET;
    }

    @Override
    public Map getParams() {
        Map<String, Object> params = new HashMap<>();
        // The id goes in as a boxed long; the detail fragment passes 0 when its intent had no id.
        params.put(CONSUMPTIONID, mConsumptionId);
        return params;
    }

    @Override
    public String getUrlPath() {

        return URL_PATH;
    }
}
