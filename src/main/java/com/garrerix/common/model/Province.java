package com.garrerix.common.model;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * A province and its cities; the city list may be null.
 */
public class Province {
    @Expose
    private String name;
    @Expose
    private List<City> cityList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<City> getCityList() {
        return cityList;
    }

    public void setCityList(List<City> cityList) {
        this.cityList = cityList;
    }
}
