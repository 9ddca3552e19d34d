/*
 * Describes the GET request for transfer info. The type is sent as 1 for BEAN or 2 for LOVE; a
 * null type makes the switch throw NullPointerException.
 */
package com.garrerix.main.mine.give.net;

import android.util.Log;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

public class GiveRequest extends BaseNetRequest {

    private static final String URL_PATH = "bean/transfer/info/v2";
    private static final String KEY_TYPE = "type";
    private static final String TAG = "ResultSubscriber";
    private beanType type;

    public enum beanType {
        BEAN,
        LOVE
    }
    @Override
    public INetRequest.NetMethod getNetMethod() {

        return INetRequest.NetMethod.GET;
    }

    public GiveRequest(beanType type){
        this.type = type;
    }

    @Override
    public Map getParams() {
        Map<String, Object> map = new HashMap<>();
        switch (type){
            case BEAN:
                map.put(KEY_TYPE,1);
                Log.d(TAG, "getParams: type = 1");
                break;
            case LOVE:
                map.put(KEY_TYPE,2);
                Log.d(TAG, "getParams: type = 2");
                break;
        }
        return map;
    }

    @Override
    public String getUrlPath() {
        return URL_PATH;
    }
}
