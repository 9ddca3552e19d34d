/*
 * GET request for the bean summary at the path bean. The constructor stores a user id, and the
 * class overrides only the method and the path.
 */
package com.garrerix.myfunc.bean;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

public class BeanSummaryRequest extends BaseNetRequest {
    private static final String URL_PATH = "bean";
    private static final String KEY_USER_ID = "userId";
    private long userId;

    public BeanSummaryRequest(long userId) {
        this.userId = userId;
    }

    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.GET;
    }

    @Override
    public String getUrlPath() {
        return URL_PATH;
    }
}
