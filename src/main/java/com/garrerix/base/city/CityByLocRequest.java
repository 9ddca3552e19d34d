/*
 * Describes a GET request that sends a longitude and latitude pair to the endpoint in URL_PATH;
 * the networking base class reads the method, path and parameters from the three overrides.
 */
package com.garrerix.base.city;

import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;

import java.util.HashMap;
import java.util.Map;

public class CityByLocRequest extends BaseNetRequest {
    private static final String URL_PATH = "user/getCityByGps";

    private String longitude;
    private String latitude;

    public CityByLocRequest(String longitude, String latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.GET;
    }

    @Override
    public Map getParams() {
        // Both values are put as given, so a null coordinate becomes a null map value, not a
        // missing key.
        HashMap<String, Object> params = new HashMap<>();
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        return params;
    }

    @Override
    public String getUrlPath() {
        return URL_PATH;
    }
}
