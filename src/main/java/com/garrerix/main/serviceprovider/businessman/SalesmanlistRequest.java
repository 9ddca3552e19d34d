/*
 * Describes the GET request for one page of salesmen at agent/salesman/list, sending offset and
 * limit as parameters; SalesmanlistFragment builds a new one for each page.
 */
package com.garrerix.main.serviceprovider.businessman;

import android.util.Log;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

public class SalesmanlistRequest extends BaseNetRequest<SalesmanlistRequestBean> {
    private int offset;
    private int limit;

    private static final String KEY_OFFSET = "offset";
    private static final String KEY_LIMIT = "limit";
    private static final String URL_PATH = "agent/salesman/list";

    /**
     * Takes limit first, then offset; swapping them asks for the wrong page, e.g. (0, 10) asks for
     * zero items.
     */
    public SalesmanlistRequest(int limit, int offset) {
        this.limit = limit;
        this.offset = offset;
    }

    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.GET;
    }

    @Override
    public Map getParams() {
        // Built fresh on each call with both values boxed; the log lines echo them under the
        // ResultSubscriber tag.
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_OFFSET, offset);
        params.put(KEY_LIMIT, limit);
        Log.d("ResultSubscriber", "offset: " + offset);
        Log.d("ResultSubscriber", "limit: " + limit);
        return params;
    }


    @Override
    public String getUrlPath() {
        return URL_PATH;
    }
}
