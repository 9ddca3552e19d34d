/*
 * Describes a GET request to the user/personalFortune path whose only query parameter is the user
 * id; Mine.loadData sends it and reads the response as a MineFortune.
 */
package com.garrerix.main.mine;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

public class FortuneRequest extends BaseNetRequest {

    private static final String URL_PATH = "user/personalFortune";
    private static final String KEY_USER_ID = "userId";

    private long userId;

    public FortuneRequest(long ydId) {
        userId = ydId;
    }

    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.GET;
    }

    @Override
    public Map getParams() {
        // A new map is built on each call, so the id given to the constructor is the only value
        // sent, boxed as a Long.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(KEY_USER_ID, userId);
        return params;
    }

    @Override
    public String getUrlPath() {
        return URL_PATH;
    }
}
