/*
 * Describes a GET call to the daily settlement path with no parameters of its own. Only the method
 * and path are overridden, so any parameters come from the base class.
 */
package com.garrerix.myfunc.dailysettle;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

public class DailySettleRequest extends BaseNetRequest {
    private static final String URL_PATH = "merchant/dailySales/settle";
    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.GET;
    }

    @Override
    public String getUrlPath() {
        return URL_PATH;
    }

}
