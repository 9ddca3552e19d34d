/*
 * Stand-in for the AMap 3D map SDK (com.amap.api.maps; the served jar renders through Android-only
 * native code and does nothing on the JVM): makes marker icons.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

    /** An icon of this bitmap; null for a null bitmap. */
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor(bitmap);
    }
}
