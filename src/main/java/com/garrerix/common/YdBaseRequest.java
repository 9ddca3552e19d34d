/*
 * Network request base for the app that adds only the parameter key "data".
 */
package com.garrerix.common;

import com.meldavel.net.BaseNetRequest;

public class YdBaseRequest extends BaseNetRequest {
    public static final String KEY_REQUEST_PARAM = "data";
}
