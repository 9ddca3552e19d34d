/*
 * Builds the GET request that fetches the industry tabs, sent to the same path as the records
 * request. It takes no constructor arguments. limit is fixed at 10 and offset and queryDate stay
 * 0, since nothing assigns them.
 */
package com.garrerix.main.loveconsume;

import android.util.Log;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的爱消费 Tab request，queryDate 跟时间有关
 */
public class LoveConsumeTabRequest extends BaseNetRequest {
    private static final String KEY_QUERYDATE = "queryDate";
    private static final String KEY_INDUSTRYTYPE = "industryType";
    private static final String URL_PATH = "love/consumption/v2";
    private final static String TAG = "ResultSubscriber";
    private int limit=10;
    private int offset;
    private int queryDate;
    private int industryType;

    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.GET;
    }

    @Override
    public Map getParams() {
        // Only limit, offset and queryDate are sent here, with no industryType, so this request
        // does not narrow the answer to one industry.
        Map<String, Object> params = new HashMap<>();
        params.put("limit", limit);
        params.put("offset", offset);
        params.put(KEY_QUERYDATE, queryDate);
        Log.d(TAG, "getParams: limit = " + limit);
        Log.d(TAG, "getParams: offset = " + offset);
        Log.d(TAG, "getParams: queryDate = " + queryDate);
        return params;
    }

    @Override
    public String getUrlPath() {
        return URL_PATH;
    }
}
