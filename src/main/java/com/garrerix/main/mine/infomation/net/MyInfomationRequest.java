/*
 * Describes a GET request to the "user/message" path. It carries four query parameters: queryDate,
 * type, offset and limit. All values are fixed at construction, and each is logged when the
 * parameters are built.
 */
package com.garrerix.main.mine.infomation.net;

import android.util.Log;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

public class MyInfomationRequest extends BaseNetRequest {
    private static final String URL_PATH = "user/message";
    private static final String KEY_QUERYDATE = "queryDate";
    private static final String KEY_TYPE = "type";
    private static final String KEY_OFFSET = "offset";
    private static final String KEY_LIMIT = "limit";
    private String queryDate;
    private int mlimit;
    private int mOffset;
    private int type;

    public MyInfomationRequest(int queryDate ,int type, int mOffset, int limit) {
        // The int is turned into its decimal text, so 3 is sent as "3"; the other three values
        // stay Integers in the map.
        this.queryDate = queryDate + "";
        this.type = type;
        this.mOffset = mOffset;
        this.mlimit = limit;
    }

    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.GET;
    }

    @Override
    public Map getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_QUERYDATE, queryDate);
        params.put(KEY_LIMIT, mlimit);
        params.put(KEY_OFFSET, mOffset);
        params.put(KEY_TYPE, type);
        // Each parameter is logged under the "ResultSubscriber" tag every time the map is built.
        Log.d("ResultSubscriber", "getParams: " + KEY_QUERYDATE + " = " + queryDate);
        Log.d("ResultSubscriber", "getParams: " + KEY_LIMIT + " = " + mlimit);
        Log.d("ResultSubscriber", "getParams: " + KEY_OFFSET + " = " + mOffset);
        Log.d("ResultSubscriber", "getParams: " + KEY_TYPE + " = " + type);
        return params;
    }


    @Override
    public String getUrlPath() {
        return URL_PATH;
    }


}
