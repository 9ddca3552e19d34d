/*
 * Stand-in for the AMap navigation SDK (com.amap.api.navi; the served jar needs Android-only native
 * code and a privacy handshake, and fails on the JVM): a calculated route. There is no road data:
 * the route runs straight from point to point, its length is the great-circle distance and its
 * time that length at the travel speed (driving 40 km/h, walking 5 km/h).
 */
package com.amap.api.navi.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AMapNaviPath {

    private final List<NaviLatLng> coords;
    private final int allLength;
    private final int allTime;
    private final boolean walk;

    public AMapNaviPath(List<NaviLatLng> coords, boolean walk) {
        this.coords = Collections.unmodifiableList(new ArrayList<>(coords));
        this.walk = walk;
        double meters = 0;
        for (int i = 1; i < coords.size(); i++) {
            meters += distance(coords.get(i - 1), coords.get(i));
        }
        this.allLength = (int) Math.round(meters);
        double metersPerSecond = walk ? 5000 / 3600.0 : 40000 / 3600.0;
        this.allTime = (int) Math.round(meters / metersPerSecond);
    }

    public NaviLatLng getStartPoint() {
        return coords.get(0);
    }

    public NaviLatLng getEndPoint() {
        return coords.get(coords.size() - 1);
    }

    /** Start, way points and end. */
    public List<NaviLatLng> getCoordList() {
        return coords;
    }

    /** Length in metres. */
    public int getAllLength() {
        return allLength;
    }

    /** Travel time in seconds. */
    public int getAllTime() {
        return allTime;
    }

    public boolean isWalk() {
        return walk;
    }

    private static double distance(NaviLatLng a, NaviLatLng b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
