package com.garrerix.base.location;

import java.io.Serializable;

/**
 * A position (latitude, longitude), passed between screens as an Intent extra.
 */
public class CustomLocation implements Serializable {

    private static final long serialVersionUID = 1L;

    private final double latitude;
    private final double longitude;

    public CustomLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
