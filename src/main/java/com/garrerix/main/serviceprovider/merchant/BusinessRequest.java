/*
 * Describes the GET request for one page of the merchant list at agent/merchant/list. It sends
 * type, offset and limit, the same as SalesmanlistRequest plus the type value.
 */
package com.garrerix.main.serviceprovider.merchant;

import android.util.Log;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

public class BusinessRequest extends BaseNetRequest<BusinessRequestBean> {
    private int type;
    private int offset;
    private int limit;

    private int timeType;


    private static final String KEY_TYPE = "type";
    private static final String KEY_OFFSET = "offset";
    private static final String KEY_LIMIT = "limit";
    private static final String URL_PATH = "agent/merchant/list";

    /**
     * Arguments come in the order type, limit, offset; each value is sent unchanged as a
     * parameter.
     */
    public BusinessRequest(int type, int limit, int offset) {
        this.type = type;
        this.limit = limit;
        this.offset = offset;
    }

    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.GET;
    }

    @Override
    public Map getParams() {
        // Puts all three values into a fresh map on each call and logs them under the
        // ResultSubscriber tag.
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_OFFSET, offset);
        params.put(KEY_LIMIT, limit);
        params.put(KEY_TYPE, type);
        Log.d("ResultSubscriber", "type: " + type);
        Log.d("ResultSubscriber", "offset: " + offset);
        Log.d("ResultSubscriber", "limit: " + limit);
        return params;
    }


    @Override
    public String getUrlPath() {
        return URL_PATH;
    }
}
