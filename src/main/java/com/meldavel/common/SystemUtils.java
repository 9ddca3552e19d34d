package com.meldavel.common;

import android.content.Context;

/**
 * Holder of the application context and device helpers.
 */
public class SystemUtils {

    private static Context sAppContext;

    public static void setAppContext(Context context) {
        sAppContext = context;
    }

    public static Context getAppContext() {
        return sAppContext;
    }
}
