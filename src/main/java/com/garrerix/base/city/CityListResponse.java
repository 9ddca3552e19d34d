package com.garrerix.base.city;

import com.garrerix.common.model.Province;
import com.google.gson.annotations.Expose;
import com.meldavel.net.Business;

import java.util.ArrayList;
import java.util.List;

/**
 * The province and city tree of basis/city/list.
 */
public class CityListResponse extends Business {

    @Expose
    private List<Province> provinces;

    /**
     * Never null: a response without the key gives an empty list.
     */
    public List<Province> getProvinces() {
        if (provinces == null) {
            provinces = new ArrayList<>();
        }
        return provinces;
    }
}
