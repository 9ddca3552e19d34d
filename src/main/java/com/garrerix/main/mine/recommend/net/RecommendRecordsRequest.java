/*
 * Describes one GET request to the user/recommendRecords path, carrying the paging offset, page
 * size and query date filter as parameters.
 */
package com.garrerix.main.mine.recommend.net;

import android.util.Log;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * description:推荐人记录网络请求
 */
public class RecommendRecordsRequest extends BaseNetRequest {

    private static final String KEY_OFFSET ="offset";
    private static final String KEY_LIMIT ="limit";
    private static final String KEY_QUERYDATE = "queryDate";
    private static final String TAG = "ResultSubscriber";
    private static final String  URL_PATH = "user/recommendRecords";

    private  int mOffset;
    private int mLimit;
    private int queryDate;


    public RecommendRecordsRequest(int offset, int limit, int queryDate) {
        mOffset = offset;
        mLimit = limit;
        this.queryDate = queryDate;


    }

    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.GET;
    }

    @Override
    public Map getParams() {

        // The three values go in as boxed Integers under the keys offset, limit and queryDate; how
        // they are encoded into the request is left to the network layer.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(KEY_OFFSET,mOffset);
        params.put(KEY_LIMIT,mLimit);
        params.put(KEY_QUERYDATE,queryDate);


        // Each call to getParams logs all three values at debug level under the tag
        // ResultSubscriber.
        Log.d(TAG, "loadDate:  mOffset" + mOffset);
        Log.d(TAG, "loadDate:  mLimit" + mLimit);
        Log.d(TAG, "loadDate:  queryDate" + queryDate);

        return params;
    }

    @Override
    public String getUrlPath() {
        return URL_PATH;
    }
}
