/*
 * Shows short toasts, using the application context when there is one.
 */
package com.garrerix.customview.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts. A null context or empty text shows nothing.
 */
public class ToastUtils {

    public static void show(Context context, String text) {
        if (context == null || text == null || text.length() == 0) {
            return;
        }
        Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                text, Toast.LENGTH_SHORT).show();
    }

    /**
     * The resource text goes through the string overload, so an empty string resource also shows
     * nothing.
     */
    public static void show(Context context, int resId) {
        if (context == null) {
            return;
        }
        show(context, context.getString(resId));
    }
}
