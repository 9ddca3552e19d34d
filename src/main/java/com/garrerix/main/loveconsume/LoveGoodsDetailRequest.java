/*
 * Describes the GET request for one consumption order's detail. The path is fixed, and the only
 * parameter is the constructor's id, sent under "consumptionId".
 */
package com.garrerix.main.loveconsume;

import android.util.Log;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

public class LoveGoodsDetailRequest extends BaseNetRequest {

    private static final String URL_PATH = "love/consumption/order/detail";
    private static final String KEY_CONSUMPTIONID = "consumptionId";

    private long mConsumptionId;

    public LoveGoodsDetailRequest(long id){
        mConsumptionId = id;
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
        Map<String, Object> params = new HashMap<>();
        // The id is boxed to Long and sent unchanged, so a -1 from a missing intent extra reaches
        // the server as it is.
        params.put(KEY_CONSUMPTIONID, mConsumptionId);
        Log.d("ResultSubscriber", "getParams: mConsumptionId" + mConsumptionId + "");
        return params;
    }
}
