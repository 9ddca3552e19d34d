package com.garrerix.common.model;

import com.google.gson.annotations.Expose;

/**
 * A city of the city list: its id (the cityId of requests) and name.
 */
public class City {
    @Expose
    private long id;
    @Expose
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
