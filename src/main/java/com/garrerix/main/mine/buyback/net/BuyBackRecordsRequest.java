/*
 * Describes a GET to "bean/withdraw/records" for one page of records, filtered by a record type
 * and a time filter. getParams sends "type", "queryDate", "offset" and "limit". The user id is
 * only written to the debug log.
 */
package com.garrerix.main.mine.buyback.net;

import android.util.Log;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

public class BuyBackRecordsRequest extends BaseNetRequest {
    private static final String URL_PATH = "bean/withdraw/records";
    private static final String KEY_TIME_TYPE = "queryDate";//查询类型
    private static final String KEY_TYPE = "type";//类型
    private static final String KEY_LIMIT = "limit";
    private static final String KEY_OFFSET = "offset";
    private long mUserId;
    private int timeType;
    private int type;
    private int limit;
    private int offset;

    /**
     * The argument order is type, then timeType, which is the reverse of the field order.
     * BuyBackRecordsAll passes its category, then its time filter.
     */
    public BuyBackRecordsRequest(long userId,int type,int timeType, int limit, int offset) {
        this.mUserId = userId;
        this.type = type;
        this.timeType = timeType;
        this.limit = limit;
        this.offset = offset;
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
        // Example: type 2, timeType 0, limit 10 and offset 20 produce type=2, queryDate=0,
        // offset=20 and limit=10.
        final Map<String, Object> params = new HashMap<String, Object>();
        params.put(KEY_TYPE, type);
        params.put(KEY_TIME_TYPE, timeType);
        Log.d("ResultSubscriber", "queryDate: "+timeType);
        params.put(KEY_OFFSET, offset);
        params.put(KEY_LIMIT, limit);
        Log.d("ResultSubscriber", "mUserId: "+mUserId);
        Log.d("ResultSubscriber", "type: "+type);
        Log.d("ResultSubscriber", "offset: "+offset);
        Log.d("ResultSubscriber", "limit: "+limit);
        return params;
    }
}
