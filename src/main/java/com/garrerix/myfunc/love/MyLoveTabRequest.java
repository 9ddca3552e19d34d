/*
 * GET request on the same love/myLove/v2 path as MyLoveRequest but without industryType, using
 * limit 10, offset 0 and queryDate 0. MyLoveActivity sends it to read the industry list that
 * becomes the tabs.
 */
package com.garrerix.myfunc.love;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

public class MyLoveTabRequest extends BaseNetRequest {
    private static final String URL_PATH = "love/myLove/v2";
    private static final String TYPE = "industryType";

    private int limit=10;
    private int offset;

    private int queryDate;

    public MyLoveTabRequest () {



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
        // The values never change after construction, so every tab request sends the same
        // parameters.
        Map<String, Object> params = new HashMap<>();
        params.put("limit", limit);
        params.put("offset", offset);
        params.put("queryDate", queryDate);
        return params;
    }

}
