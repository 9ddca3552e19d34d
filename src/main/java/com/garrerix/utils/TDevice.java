/*
 * Reads metrics from the system resources rather than the app's own resources, so the values
 * describe the whole display.
 */
package com.garrerix.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Screen metrics of the device.
 */
public class TDevice {

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    /**
     * Screen width in pixels.
     */
    public static float getScreenWidth() {
        return metrics().widthPixels;
    }

    /**
     * Scales by display density. At density 2.0, 8 dp gives 16 px.
     */
    public static float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics());
    }
}
