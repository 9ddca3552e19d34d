/*
 * Describes the GET request for one page of a consumption's line items: path
 * love/consumption/detail, with consumptionId, limit and offset as parameters. The values are
 * fixed at construction, so each page needs a new request object.
 */
package com.garrerix.main.loveconsume;

import android.util.Log;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

public class LoveConsumeDetailRequest extends BaseNetRequest {


    private int mOffset;
    private int mlimit;
    private long mConsumptionId;

    /**
     * The arguments are offset first, then limit, then the consumption id.
     */
    public LoveConsumeDetailRequest(int mOffset,int mlimit,long consumptionId)
    {
        this.mOffset=mOffset;
        this.mlimit=mlimit;
        this.mConsumptionId=consumptionId;
    }
    private  static  final  String KEY_CONSUMPTIONID="consumptionId";
    private static final String URL_PATH = "love/consumption/detail";

    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.GET;
    }

    @Override
    public Map getParams() {
        // A new map is built on each call from the values given to the constructor.
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_CONSUMPTIONID, mConsumptionId);
        params.put("limit",mlimit);
        params.put("offset",mOffset);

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
