/*
 * Describes a GET request to bean/donate/records for one page of direct donation records. The
 * constructor keeps the date filter, page size and offset, and getParams maps them to the
 * queryDate, offset and limit keys, logging each value before returning the map.
 */
package com.garrerix.main.mine.directdonation.net;

import android.util.Log;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述: 直接捐献 捐献记录请求
 */
public class DirectDonationRecordsRequest extends BaseNetRequest {
    private static final String URL_PATH = "bean/donate/records";
    private static final String KEY_TIME_TYPE = "queryDate";
    private static final String KEY_OFFSET = "offset";
    private static final String KEY_LIMIT = "limit";

    private int timeType;
    private int limit;
    private int offset;

    /**
     * Arguments come in the order queryDate, limit, offset, so new DirectDonationRecordsRequest(1,
     * 20, 40) sends queryDate=1, limit=20, offset=40; swapping the last two would page by the
     * wrong numbers.
     */
    public DirectDonationRecordsRequest(int queryDate, int limit, int offset) {
        timeType = queryDate;
        this.limit = limit;
        this.offset = offset;
    }


    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.GET;
    }

    @Override
    public Map getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_TIME_TYPE, timeType);
        params.put(KEY_OFFSET, offset);
        params.put(KEY_LIMIT, limit);
        Log.d("ResultSubscriber", "queryDate: "+timeType);
        Log.d("ResultSubscriber", "offset: "+offset);
        Log.d("ResultSubscriber", "limit: "+limit);
        return params;
    }

    @Override
    public String getUrlPath() {
        return URL_PATH;
    }
}
