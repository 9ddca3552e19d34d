/*
 * Describes the home statistics call that Main and MainFragments send: a GET to the relative path
 * "main/guidePage", with no parameters set here.
 */
package com.garrerix.main.main;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

public class MainStatisticRequest extends BaseNetRequest {
    private static final String URL_PATH = "main/guidePage";

    public MainStatisticRequest() {
    }

    @Override
    public String getUrlPath() {
        return URL_PATH;
    }

    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.GET;
    }
}
