/*
 * Stand-in for Tencent Bugly (crash report and upgrade service, bound to its maker's servers):
 * init keeps the app context for Beta (upgrade checks) and records the app id; crash reports are
 * not sent anywhere.
 */
package com.tencent.bugly;

import android.content.Context;
import android.util.Log;

public class Bugly {

    private static Context context;
    private static String appId;
    private static boolean developmentDevice;

    public static synchronized void init(Context ctx, String id, boolean isDebug) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        appId = id;
        if (isDebug) {
            Log.d("Bugly", "init " + id + (developmentDevice ? " (development device)" : ""));
        }
    }

    public static synchronized void setIsDevelopmentDevice(Context ctx, boolean isDevelopmentDevice) {
        developmentDevice = isDevelopmentDevice;
    }

    /** The context given to init, or null before init. */
    public static synchronized Context getContext() {
        return context;
    }
}
