/*
 * GET request for the bonus point summary at bean/v2. It uses the default constructor and
 * overrides only the method and the path.
 */
package com.garrerix.myfunc.bean;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

public class BonusPointSummaryRequest extends BaseNetRequest {
    private static final String URL_PATH = "bean/v2";

    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.GET;
    }

    @Override
    public String getUrlPath() {
        return URL_PATH;
    }
}
