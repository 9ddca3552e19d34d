package com.meldavel.net;

import java.util.Map;

/**
 * Base of every request: a parameterless GET on the empty path unless a subclass overrides the
 * method, path or params. Keeps no fields, since some beans extend it and are filled by Gson.
 */
public class BaseNetRequest<T> implements INetRequest {

    public BaseNetRequest() {
    }

    @Override
    public NetMethod getNetMethod() {
        return NetMethod.GET;
    }

    @Override
    public String getUrlPath() {
        return "";
    }

    /**
     * Null means no params, so RetrofitHTTPHelper sends the request as Empty.
     */
    @Override
    public Map getParams() {
        return null;
    }
}
