/*
 * Wraps the Bugly upgrade and hotfix SDK behind one lazily created instance. init configures Beta
 * and starts Bugly, so it must run before startAutuUpdate or startHandUpdate, which both trigger
 * Beta.checkUpgrade. startAutuUpdate keeps a per-version "declined" flag in the no_update
 * preferences, and startHandUpdate sets isAuto to true.
 */
package com.garrerix.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.garrerix.common.YdConstants;

public class AutoUpdate {
    private static final String TAG = "Application";
    private static AutoUpdate autoUpdate;
    //是否是自动更新的（true：自动）
    private boolean isAuto;

    public boolean getIsAuto() {
        return isAuto;
    }

    public void setIsAuto(boolean auto) {
        this.isAuto = auto;
    }

    /**
     * Converts dp to pixels with the system display density and truncates the result, so 10 dp at
     * density 2.75 gives 27.5, returned as 27.
     */
    public int dp2px(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    /**
     * Synchronized so that two first calls at once cannot create two instances, and all callers
     * share one isAuto flag.
     */
    public static synchronized AutoUpdate getInstance() {
        if (autoUpdate == null) {
            autoUpdate = new AutoUpdate();
        }
        return autoUpdate;
    }

    /**
     * 初始化Bugly升级模块
     */
    public void init(Context mContext) {
        /**
         * false表示初始化时不会自动检查升级,需要手动调用Beta.checkUpgrade();
         */
        Beta.autoCheckUpgrade = false;
        Beta.enableHotfix = true;
        Beta.strToastCheckingUpgrade = "";
        Beta.strToastYourAreTheLatestVersion = "";
        // The single DEV flag selects the development device mode, the app id passed below and the
        // last argument of Bugly.init.
        Bugly.setIsDevelopmentDevice(mContext, YdConstants.DEV);
        if (YdConstants.DEV) {
            Bugly.init(mContext, "YOUR_BUGLY_DEV_APP_ID", YdConstants.DEV);
        } else {
            Bugly.init(mContext, "YOUR_BUGLY_APP_ID", YdConstants.DEV);
        }
        Beta.downloadPatch();
    }

    /**
     * Without cached upgrade info, it falls back to startHandUpdate. Otherwise a stored decline
     * stays set only for the version it was made on: stored code 12 with server code 13 clears
     * updata_state, so the prompt can appear again.
     */
    public void startAutuUpdate(Context context) {
        UpgradeInfo upgradeInfo = Beta.getUpgradeInfo();
        if (upgradeInfo == null) {
            getInstance().startHandUpdate();
        } else {
            //upgradeInfo.versionCode 从后台得到的最新版本号
            int serverCode = upgradeInfo.versionCode;

            SharedPreferences pref2 = context.getSharedPreferences("no_update", Context.MODE_PRIVATE);
            //之前选择过不更新
            boolean state = pref2.getBoolean("updata_state", false);
            //之前存储的是哪个版本号
            int code = pref2.getInt("updata_code", 0);
            SharedPreferences pref = context.getSharedPreferences("no_update", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();

            if (state) {
                if (code == serverCode) {
                    //当选过不更新时，并且新是版本号不比选过的版本号新时，设置为不更新
                    editor.putBoolean("updata_state", true);
                } else {
                    //如果选过不更新，但是有一个更新的版本号，那么用户还是会再次接到更新提示
                    editor.putBoolean("updata_state", false);
                }
            }
            // commit writes synchronously, so the flag is stored before Beta.checkUpgrade is
            // called; with no stored decline, nothing has been put.
            editor.commit();
            Beta.checkUpgrade();
        }
        // Runs on both branches, after the upgrade check.
        Beta.downloadPatch();
    }


    public void startHandUpdate() {
        AutoUpdate.getInstance().setIsAuto(true);
        Beta.checkUpgrade();
    }
}
