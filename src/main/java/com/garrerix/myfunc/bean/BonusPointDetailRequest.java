/*
 * Paged GET request for bonus point details at bean/detail/v2. It sends limit, offset and
 * queryDate as query parameters.
 */
package com.garrerix.myfunc.bean;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

public class BonusPointDetailRequest extends BaseNetRequest {
    private static final String URL_PATH = "bean/detail/v2";
    private int limit;
    private int offset;
    private int queryDate;

    /**
     * The arguments keep BeanDetailRequest's order without the type. For example, (20, 40, d)
     * sends limit=20, offset=40 and queryDate=d.
     */
    public BonusPointDetailRequest(int limit, int offset, int queryDate) {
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
        Map<String, Object> funcMap = new HashMap<String, Object>();
        funcMap.put("limit",limit);
        funcMap.put("offset",offset);
        funcMap.put("queryDate",queryDate);

        return funcMap;
    }
}
