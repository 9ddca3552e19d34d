/*
 * Describes the paged GET to merchant/order/itemDetail for one consumption's line items, sending
 * consumptionId, limit and offset. The fragment builds a new request for each page, using the
 * offset it has reached.
 */
package com.garrerix.myfunc.ordermanager;

import android.util.Log;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

public class OrderManageDetailRequest extends BaseNetRequest {
    private static final String URL_PATH = "merchant/order/itemDetail";
    private static final String KEY_CONSUMPTIONID = "consumptionId";
    private int mlimit;
    private int mOffset;
    private long mConsumptionId;

    public OrderManageDetailRequest(int offset, int mlimit,long consumptionId) {
        mOffset = offset;
        this.mlimit = mlimit;
        mConsumptionId = consumptionId;
    }

    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.GET;
    }

    @Override
    public Map getParams() {
        // The second page with size 10 sends offset=10 and limit=10 along with the id; the three
        // values are also written to the debug log on each call.
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_CONSUMPTIONID, mConsumptionId);
        params.put("limit", mlimit);
        params.put("offset", mOffset);
        Log.d("ResultSubscriber", "getParams: mConsumptionId"+mConsumptionId);
        Log.d("ResultSubscriber", "getParams: mlimit"+mlimit);
        Log.d("ResultSubscriber", "getParams: mOffset"+mOffset);
        return params;
    }

    @Override
    public String getUrlPath() {
        return URL_PATH;
    }
}
