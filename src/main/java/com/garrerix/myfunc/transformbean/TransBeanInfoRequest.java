/*
 * Describes a GET request to the bean/convert/info path and adds no parameters here.
 * TransformBeanActivity reads its reply as TransBeanInfoResponse.
 */
package com.garrerix.myfunc.transformbean;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

public class TransBeanInfoRequest extends BaseNetRequest {
    private static final String URL_PATH = "bean/convert/info";

    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.GET;
    }

    @Override
    public String getUrlPath() {
        return URL_PATH;
    }
}
