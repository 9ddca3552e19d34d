/*
 * Describes the POST to merchant/dailySales/settle/revoke that revokes one daily settlement. It
 * sends a single parameter, the settlement id under the key dailySaleId. The detail activity
 * issues it after the user confirms.
 */
package com.garrerix.myfunc.dailysettle;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

public class DailySettleCancelRequest extends BaseNetRequest {

    private static final String URL_PATH = "merchant/dailySales/settle/revoke";
    private static final String KEY_SETTLE_ID = "dailySaleId";

    private long dailySaleId;

    public DailySettleCancelRequest(long dailySaleId) {
        this.dailySaleId = dailySaleId;
    }

    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.POST;
    }

    @Override
    public Map getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_SETTLE_ID, dailySaleId);
        return params;
    }

    @Override
    public String getUrlPath() {
        return URL_PATH;
    }
}
