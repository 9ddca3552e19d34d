/*
 * GET request for one page of a salesman's merchants, sent to agent/salesman/merchant/list with
 * offset, limit and salesmanId as parameters. SalesManActivity builds a new instance for each page
 * from its current offset and page size.
 */
package com.garrerix.main.serviceprovider.businessman;

import android.util.Log;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述: 服务商下的商家列表的业务员的商家显示请求
 */
public class SalesManRequest extends BaseNetRequest{

    private static final String URL_PATH = "agent/salesman/merchant/list";/*远端URL*/
    private static final String KEY_OFFSET = "offset";
    private static final String KEY_LIMIT = "limit";
    private static final String KEY_SALESMANID = "salesmanId";

    private long salesmanId;
    /**
     * Both defaults are always overwritten by the constructor. Limit is the page size, and offset
     * is the number of rows already fetched that the server should skip.
     */
    private int limit = 10;/*用来作为分页的总个数*/
    private int offset = 0;/*当前已经有了的数据条目的个数*/

    public SalesManRequest(long salesmanId,int limit,int offset) {
        this.salesmanId = salesmanId;
        this.limit = limit;
        this.offset = offset;
    }

    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.GET;
    }

    @Override
    public Map getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_OFFSET,offset);
        params.put(KEY_LIMIT,limit);
        params.put(KEY_SALESMANID,salesmanId);
        // Logs each parameter under the tag "ResultSubscriber" every time the parameters are
        // built.
        Log.d("ResultSubscriber", "offset: " + offset);
        Log.d("ResultSubscriber", "limit: " + limit);
        Log.d("ResultSubscriber", "salesmanId: " + salesmanId);
        return params;
    }

    @Override
    public String getUrlPath() {
        return URL_PATH;
    }
}
