/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps; the served jar renders through Android-only
 * native code and does nothing on the JVM): how the map shows the device's own location.
 */
package com.amap.api.maps.model;

public class MyLocationStyle {

    private int myLocationType;
    private long interval = 2000;

    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }

    /** Milliseconds between fixes in continuous mode. */
    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }
}
