/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps; the served jar renders through Android-only
 * native code and does nothing on the JVM): a marker icon.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
