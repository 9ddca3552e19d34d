/*
 * Describes the notice list call: a GET to the relative path "basis/notice/list", with no
 * parameters set in this class.
 */
package com.garrerix.main.main;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

public class MainNoticeRequest extends BaseNetRequest {
    private static final String URL_PATH = "basis/notice/list";

    public MainNoticeRequest() {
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
