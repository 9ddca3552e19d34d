/*
 * Describes the GET call for one page of the order list at merchant/order, with the page window
 * and query date fixed at construction.
 */
package com.garrerix.myfunc.ordermanager;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

//订单管理请求参数
public class OrderManageRequest extends BaseNetRequest {
    private static final String URL_PATH = "merchant/order";
    private int limit;
    private int offset;
    private int queryDate;


    public OrderManageRequest(int limit, int offset, int queryDate) {
        this.limit = limit;
        this.offset = offset;
        this.queryDate = queryDate;

    }

    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.GET;
    }

    @Override
    public Map getParams() {
        Map<String, Object> params = new HashMap<>();


        // limit and offset select the page window: the fragment sends limit 10 with offset 0, 10,
        // 20 and so on, and queryDate carries the fragment's mPosition.
        params.put("limit", limit);
        params.put("offset", offset);
        params.put("queryDate", queryDate);
        return params;
    }

    @Override
    public String getUrlPath() {

        return URL_PATH;
    }
}
