/*
 * Describes the GET request for one page of consumption records at love/myLove/v2, sending limit,
 * offset, queryDate and industryType as parameters. The values are fixed at construction, so
 * MyLoveFragment builds a new request for each page.
 */
package com.garrerix.myfunc.love;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

public class MyLoveRequest extends BaseNetRequest {
    private static final String URL_PATH = "love/myLove/v2";
    private static final String TYPE = "industryType";
    private int limit;
    private int offset;
    private int queryDate;
    private int  industryType;

    public MyLoveRequest (int industryType,int limit, int offset,int queryDate) {
        this.industryType = industryType;
        this.limit = limit;
        this.offset = offset;
        this.queryDate = queryDate;


    }

    @Override
    public INetRequest.NetMethod getNetMethod () {
        return INetRequest.NetMethod.GET;
    }


    @Override
    public String getUrlPath () {
        return URL_PATH;
    }



    @Override
    public Map getParams () {
        // industryType is what separates this request from MyLoveTabRequest, which uses the same
        // path without it.
        Map<String, Object> params = new HashMap<>();
        params.put("limit", limit);
        params.put("offset", offset);
        params.put("queryDate", queryDate);
        params.put("industryType", industryType);
        return params;
    }

}
