/*
 * Describes a POST call that deletes one transfer record by its id. The networking base class
 * reads the method, path and the single "recordId" parameter from these overrides.
 */
package com.garrerix.myfunc.dailysettle;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

public class TransferRecordDeleteRequest extends BaseNetRequest {
    private static final String URL_PATH = "merchant/dailySales/settle/transfer/records/delete";
    private static final String KEY_RECORD_ID = "recordId";
    private long recordId;

    public TransferRecordDeleteRequest(long recordId) {
        this.recordId = recordId;
    }

    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.POST;
    }

    @Override
    public Map getParams() {
        Map<String, Object> params = new HashMap<>();
        // The id is boxed to a Long, and a new map is built on each call.
        params.put(KEY_RECORD_ID, recordId);
        return params;
    }

    @Override
    public String getUrlPath() {
        return URL_PATH;
    }
}
