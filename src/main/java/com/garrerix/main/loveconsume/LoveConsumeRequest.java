/*
 * Describes a GET request for one page of consumption records, filtered by time and by industry.
 * The caller fixes all four values in the constructor. getParams turns them into a query map under
 * limit, offset, queryDate and industryType and logs each value.
 */
package com.garrerix.main.loveconsume;

import android.util.Log;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的爱消费 request，queryDate 跟时间有关
 */
public class LoveConsumeRequest extends BaseNetRequest {
    private static final String KEY_QUERYDATE = "queryDate";
    private static final String KEY_INDUSTRYTYPE = "industryType";
    private static final String URL_PATH = "love/consumption/v2";
    private final static String TAG = "ResultSubscriber";
    private int limit;
    private int offset;
    private int queryDate;
    private int industryType;

    /**
     * limit is the page size and offset the row index to start from. LoveConsumeFragmentItem
     * passes 10 and multiples of 10.
     */
    public LoveConsumeRequest(int limit, int offset, int queryDate, int industryType) {
        super();
        this.limit = limit;
        this.offset = offset;
        this.queryDate = queryDate;
        this.industryType = industryType;
    }

    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.GET;
    }

    @Override
    public Map getParams() {
        // A new map is built on each call, with the int values boxed as Integer.
        Map<String, Object> params = new HashMap<>();
        params.put("limit", limit);
        params.put("offset", offset);
        params.put(KEY_QUERYDATE, queryDate);
        params.put(KEY_INDUSTRYTYPE, industryType);
        Log.d(TAG, "getParams: limit = " + limit);
        Log.d(TAG, "getParams: offset = " + offset);
        Log.d(TAG, "getParams: queryDate = " + queryDate);
        Log.d(TAG, "getParams: industryType = " + industryType);
        return params;
    }

    @Override
    public String getUrlPath() {
        return URL_PATH;
    }
}
