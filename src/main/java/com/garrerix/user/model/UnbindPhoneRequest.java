/*
 * Posts a single validation code to user/changeCellPhone; the constructor's code becomes the
 * validationCode parameter, the same key registration uses for its check code.
 */
package com.garrerix.user.model;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

public class UnbindPhoneRequest extends BaseNetRequest {
    private static final String URL_PATH = "user/changeCellPhone";
    private static final String KEY_CODE = "validationCode";
    private String code;

    public UnbindPhoneRequest(String code) {
        this.code = code;
    }

    @Override
    public String getUrlPath() {
        return URL_PATH;
    }

    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.POST;
    }

    @Override
    public Map getParams() {
        // Built fresh per call, so the request holds no map state between uses.
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_CODE, code);
        return params;
    }
}
