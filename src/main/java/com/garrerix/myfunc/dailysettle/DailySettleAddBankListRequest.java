/*
 * Describes a GET to merchant/bankAccount/list that sends no parameters. getParams returns a new
 * empty map on each call.
 */
package com.garrerix.myfunc.dailysettle;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

public class DailySettleAddBankListRequest extends BaseNetRequest {
    private static final String URL_PATH = "merchant/bankAccount/list";

    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.GET;
    }

    @Override
    public Map getParams() {
        Map<String, Object> params = new HashMap<>();
        return params;
    }

    @Override
    public String getUrlPath() {
        return URL_PATH;
    }
}
