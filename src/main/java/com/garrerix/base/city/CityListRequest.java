/*
 * Builds the GET request for the province and city list, attaching the device's current
 * coordinates when location access is allowed and a fix is available; otherwise the request goes
 * out with no parameters.
 */
package com.garrerix.base.city;

import android.location.Location;

import com.meldavel.common.CustomLocationManager;
import com.meldavel.common.SystemUtils;
import com.meldavel.net.BaseNetRequest;
import com.meldavel.net.INetRequest;
import com.garrerix.common.NetRequestParams;

import java.util.HashMap;
import java.util.Map;

public class CityListRequest extends BaseNetRequest {

    private static final String URL_PATH = "basis/city/list";

    @Override
    public INetRequest.NetMethod getNetMethod() {
        return INetRequest.NetMethod.GET;
    }

    @Override
    public Map getParams() {
        HashMap<String, Object> params = new HashMap<>();
        CustomLocationManager manager = CustomLocationManager.getInstance(SystemUtils.getAppContext());
        // With location denied or no current fix, the map stays empty rather than carrying
        // placeholder coordinates.
        if (manager.isAllowAccessLocation()) {
            Location location = manager.getCurLocation();
            if (location != null) {
                // Coordinates are sent as String.valueOf text, e.g. 112.9 becomes "112.9".
                params.put(NetRequestParams.KEY_LOC_LONG, String.valueOf(location.getLongitude()));
                params.put(NetRequestParams.KEY_LOC_LAT, String.valueOf(location.getLatitude()));
            }
        }
        return params;
    }

    @Override
    public String getUrlPath() {
        return URL_PATH;
    }
}
