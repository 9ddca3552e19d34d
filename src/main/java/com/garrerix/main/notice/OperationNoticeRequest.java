/*
 * Describes one page request for operation notices: a GET to main/operationNotice whose parameters
 * are the page size and starting offset fixed at construction.
 */
package com.garrerix.main.notice;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

public class OperationNoticeRequest extends BaseNetRequest {
    private static final String KEY_LIMIT = "limit";
    private static final String KEY_OFFSET = "offset";
    private static final String URL_PATH = "main/operationNotice";
    private int limit;
    private int offset;

    public OperationNoticeRequest(int limit, int offset) {
        this.limit = limit;
        this.offset = offset;
    }

    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.GET;
    }

    /**
     * Builds a fresh map on each call, keyed limit and offset, with both values boxed as Integers.
     */
    @Override
    public Map getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_LIMIT, limit);
        params.put(KEY_OFFSET, offset);
        return params;
    }

    @Override
    public String getUrlPath() {
        return URL_PATH;
    }
}
