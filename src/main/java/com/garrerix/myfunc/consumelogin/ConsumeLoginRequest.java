/*
 * Builds the POST that registers a merchant consumption at "merchant/consumption/registration". It
 * sends the ConsumtionInfoBean and the list of certificate strings as two parameters.
 */
package com.garrerix.myfunc.consumelogin;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConsumeLoginRequest extends BaseNetRequest {

    private ConsumtionInfoBean bean ;
    private List<String> pictureData;
    private static final String URL_PATH = "merchant/consumption/registration";


    public ConsumeLoginRequest(ConsumtionInfoBean bean , List<String> pictureData){
        this.bean = bean;
        this.pictureData = pictureData;
    }
    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.POST;
    }

    @Override
    public Map getParams() {
        Map<String, Object> params = new HashMap<>();
        // The bean is put in as an object, not as flattened fields; how it is serialized is left
        // to the network layer.
        params.put("consumptionInfo",bean);
        // The list is stored as given, so a null list becomes a null parameter value.
        params.put("consumptionCertificates", pictureData);
        return params;
    }

    @Override
    public String getUrlPath() {
        return URL_PATH;
    }
}
