/*
 * Describes the GET request for a page of transfer records, filtered by category, type and query
 * date. Every value is sent, including zeros, and offset with limit pages the results.
 */
package com.garrerix.main.mine.give.net;

import android.util.Log;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

public class GiveRecordsRequest extends BaseNetRequest{
    private static final String URL_PATH = "bean/transfer/records/v2";
    private static final String KEY_TYPE = "type";
    private static final String KEY_QUERYDATE = "queryDate";
    private static final String KEY_OFFSET = "offset";
    private static final String KEY_LIMIT = "limit";
    private static final String KEY_CATEGORY = "category";
    private int type;
    private int queryDate;
    private int offset;
    private int limit;
    private int mCategory;

    /**
     * The arguments come in the order category, type, queryDate, limit, offset, with limit before
     * offset, so callers that swap the last two request the wrong page.
     */
    public GiveRecordsRequest(int category,int type, int queryDate,int limit, int offset) {
        this.mCategory = category;
        this.type = type;
        this.queryDate = queryDate;
        this.limit = limit;
        this.offset = offset;
    }

    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.GET;
    }

    @Override
    public Map getParams() {
        Map<String, Object> map = new HashMap<>();
        map.put(KEY_TYPE, type);
        map.put(KEY_QUERYDATE, queryDate);
        map.put(KEY_OFFSET, offset);
        map.put(KEY_LIMIT, limit);
        map.put(KEY_CATEGORY,mCategory );
        Log.d("ResultSubscriber", "queryDate: "+queryDate);
        Log.d("ResultSubscriber", "type: "+type);
        Log.d("ResultSubscriber", "offset: "+offset);
        Log.d("ResultSubscriber", "limit: "+limit);
        Log.d("ResultSubscriber", "mCategory: "+mCategory);

        return map;
    }

    @Override
    public String getUrlPath() {
        return URL_PATH;
    }
}
