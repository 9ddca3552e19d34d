/*
 * A GET request for the transfer records of one daily sale. getParams sends the id under the key
 * "dailySaleId", and the server path is fixed by URL_PATH.
 */
package com.garrerix.myfunc.dailysettle;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 转账记录列表
 */

public class TransferRecordListRequest extends BaseNetRequest {
    private static final String URL_PATH = "merchant/dailySales/settle/transfer/records/list";
    /**
     * The constant is named after the settlement id, but the key sent to the server is
     * "dailySaleId".
     */
    private static final String KEY_SETTLE_ID = "dailySaleId";
    private long dailySaleId;

    public TransferRecordListRequest(long dailySaleId) {
        this.dailySaleId = dailySaleId;
    }

    @Override
    public String getUrlPath() {
        return URL_PATH;
    }

    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.GET;
    }

    @Override
    public Map getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_SETTLE_ID, dailySaleId);
        return params;
    }
}
