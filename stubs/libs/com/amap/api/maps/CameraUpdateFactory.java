/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps; the served jar renders through Android-only
 * native code and does nothing on the JVM): makes camera moves.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class CameraUpdateFactory {

    /** Centre on latLng at this zoom level (3 to 20). */
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(new CameraPosition(latLng, Math.max(3f, Math.min(20f, zoom))));
    }
}
