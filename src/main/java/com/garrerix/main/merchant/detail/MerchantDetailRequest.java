/*
 * Describes the merchant detail call: a GET to the relative path "merchant/detail" with the
 * merchant id as the only parameter.
 */
package com.garrerix.main.merchant.detail;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

public class MerchantDetailRequest extends BaseNetRequest {
    private static final String URL_PATH = "merchant/detail";
    private static final String KEY_MERCHANTID = "merchantId";
    private long merchantId;

    public MerchantDetailRequest(long merchantId) {
        this.merchantId = merchantId;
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
        Map<String,Object> params = new HashMap<>();
        // The id is put in as a long under "merchantId", so an id of 0 is sent as-is.
        params.put(KEY_MERCHANTID,merchantId);
        return params;
    }
}
