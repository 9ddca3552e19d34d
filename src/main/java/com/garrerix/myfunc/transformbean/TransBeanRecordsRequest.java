/*
 * Builds a GET request for paged conversion records at bean/convert/records. Each call to
 * getParams packs the constructor's four values into a fresh map. TransBeanRecordsResponse matches
 * the returned shape.
 */
package com.garrerix.myfunc.transformbean;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

public class TransBeanRecordsRequest extends BaseNetRequest {

    private static final String URL_PATH = "bean/convert/records";
    private static final String KEY_QUERY_DATE = "queryDate";
    private static final String KEY_TYPE = "type";
    private int timeType;
    private int limit;
    private int offset;
    /**
     * The constructor always overwrites this 0 default.
     */
    private int type = 0;

    public TransBeanRecordsRequest(int timeType, int limit, int offset, int type) {
        this.timeType = timeType;
        this.limit = limit;
        this.offset = offset;
        this.type = type;
    }

    @Override
    public Map getParams() {
        Map<String, Object> map = new HashMap<String, Object>();
        // The time filter is sent under the queryDate key, while limit and offset use their
        // literal names.
        map.put(KEY_QUERY_DATE, timeType);
        map.put("limit", limit);
        map.put("offset", offset);
        map.put(KEY_TYPE, type);

        return map;
    }

    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.GET;
    }

    @Override
    public String getUrlPath() {
        return URL_PATH;
    }

}
