/*
 * Stand-in for Tencent Bugly's upgrade module (bound to its maker's servers). There is no upgrade
 * server here, so no newer version is ever known: getUpgradeInfo() is null, and checkUpgrade()
 * shows the strToastCheckingUpgrade toast and then reports through the
 * strToastYourAreTheLatestVersion toast that this is the latest version (an empty string shows no
 * toast). No hot-fix patch is ever found by downloadPatch(). Needs Bugly.init first.
 */
package com.tencent.bugly.beta;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tencent.bugly.Bugly;

public class Beta {

    public static boolean autoCheckUpgrade = true;
    public static boolean enableHotfix = false;
    public static String strToastCheckingUpgrade = "Checking for updates…";
    public static String strToastYourAreTheLatestVersion = "You are using the latest version";

    /** The newer version the server offers; null, as there is no upgrade server. */
    public static UpgradeInfo getUpgradeInfo() {
        return null;
    }

    public static void checkUpgrade() {
        final Context context = Bugly.getContext();
        if (context == null) {
            Log.e("Beta", "checkUpgrade before Bugly.init");
            return;
        }
        final String checking = strToastCheckingUpgrade;
        final String latest = strToastYourAreTheLatestVersion;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(checking)) {
                    Toast.makeText(context, checking, Toast.LENGTH_SHORT).show();
                }
                // no upgrade server answers: the installed version is the latest known
                if (!TextUtils.isEmpty(latest)) {
                    Toast.makeText(context, latest, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** Looks for a hot-fix patch; there is no patch server, so none is downloaded. */
    public static void downloadPatch() {
        if (Bugly.getContext() == null) {
            Log.e("Beta", "downloadPatch before Bugly.init");
        } else if (enableHotfix) {
            Log.d("Beta", "no patch server: no patch");
        }
    }
}
