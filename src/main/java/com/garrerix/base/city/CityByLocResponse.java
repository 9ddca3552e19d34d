package com.garrerix.base.city;

import com.google.gson.annotations.Expose;
import com.meldavel.net.Business;

/**
 * The city at a GPS position (user/getCityByGps).
 */
public class CityByLocResponse extends Business {

    @Expose
    private long cityId;

    public long getCityId() {
        return cityId;
    }
}
