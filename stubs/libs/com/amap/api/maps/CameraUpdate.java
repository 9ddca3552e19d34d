/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps; the served jar renders through Android-only
 * native code and does nothing on the JVM): a camera move for AMap.moveCamera.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdate {

    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
