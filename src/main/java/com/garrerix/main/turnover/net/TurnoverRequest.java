/*
 * Builds a paged GET request for the turnover list. Offset and limit choose the page, and the
 * third constructor value is sent under the key queryDate. Each time the map is built, the three
 * values are also written to the debug log.
 */
package com.garrerix.main.turnover.net;

import android.util.Log;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

public class TurnoverRequest extends BaseNetRequest {
    private static final String URL_PATH = "merchant/turnover/v2";
    private static final String KEY_OFFSET = "offset";
    private static final String KEY_LIMIT = "limit";
    private static final String KEY_TIMETYPE = "queryDate";

    /**
     * The only constructor always overwrites the starting value 10 of mlimit, so the caller's
     * limit is the one sent. For example, offset 20 with limit 10 sends offset=20 and limit=10.
     */
    private int mTimeType, mlimit = 10, mOffset;

    public TurnoverRequest(int offset, int limit, int timetype) {
        mOffset = offset;
        mlimit = limit;
        mTimeType = timetype;
    }

    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.GET;
    }

    @Override
    public String getUrlPath() {
        return URL_PATH;
    }

    @Override
    public Map getParams() {

        Map<String, Object> funcMap = new HashMap<>();
        funcMap.put(KEY_TIMETYPE, mTimeType);
        funcMap.put(KEY_LIMIT, mlimit);
        funcMap.put(KEY_OFFSET, mOffset);

        // The three lines share the tag ResultSubscriber, so filtering logcat on that tag shows
        // them.
        Log.d("ResultSubscriber", "getParams: mTimeType" + mTimeType);
        Log.d("ResultSubscriber", "getParams: mlimit" + mlimit);
        Log.d("ResultSubscriber", "getParams: mOffset" + mOffset);
        return funcMap;
    }
}
