/*
 * GET request for paged bean detail at bean/detail. It sends type, limit, offset and queryDate as
 * query parameters.
 */
package com.garrerix.myfunc.bean;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

public class BeanDetailRequest extends BaseNetRequest {
    private static final String URL_PATH = "bean/detail";
    private static final String KEY_TYPE = "type";
    private long userId;
    private int type;
    private int limit;
    private int offset;
    private int queryDate;

    /**
     * All four arguments are int, so swapped arguments still compile. For example,
     * (BeanType.Give.getCode(), 10, 0, d) sends type=5, limit=10, offset=0 and queryDate=d.
     */
    public BeanDetailRequest(int type, int limit, int offset, int queryDate) {
        this.type = type;
        this.limit = limit;
        this.offset = offset;
        this.queryDate = queryDate;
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
        // A fresh map is built on every call, so later changes by a caller do not carry over.
        Map<String, Object> funcMap = new HashMap<String, Object>();
        funcMap.put("type",type);
        funcMap.put("limit",limit);
        funcMap.put("offset",offset);
        funcMap.put("queryDate",queryDate);


        return funcMap;
    }
}
