/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize, not served on Maven Central): shares a
 * web link through the platform's app. share() reports onStart, then opens the app's share
 * screen (ACTION_SEND to the app's package, with the link as text and the title as subject)
 * with UMShareAPI.REQUEST_CODE; the activity's onActivityResult must pass the result to
 * UMShareAPI, which reports onResult or onCancel. Without a platform, without the platform's keys
 * (PlatformConfig) or with its app not installed, onError is reported instead.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private UMWeb web;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public void share() {
        if (listener != null) {
            listener.onStart(platform);
        }
        if (platform == null) {
            fail(new IllegalArgumentException("no share platform chosen"));
            return;
        }
        if (!PlatformConfig.isConfigured(platform)) {
            fail(new IllegalStateException(platform + ": no app key configured"));
            return;
        }
        if (!isInstalled(platform.getAppPackage())) {
            fail(new IllegalStateException(platform + ": the app " + platform.getAppPackage() + " is not installed"));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(platform.getAppPackage());
        intent.setType("text/plain");
        if (web != null) {
            intent.putExtra(Intent.EXTRA_TEXT, web.toUrl());
            intent.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
            intent.putExtra(Intent.EXTRA_TITLE, web.getDescription());
        }
        UMShareAPI.get(activity).waitForResult(platform, listener);
        try {
            activity.startActivityForResult(intent, UMShareAPI.REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            UMShareAPI.get(activity).waitForResult(null, null);
            fail(e);
        }
    }

    private boolean isInstalled(String appPackage) {
        try {
            activity.getPackageManager().getPackageInfo(appPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void fail(Throwable t) {
        if (listener != null) {
            listener.onError(platform, t);
        }
    }
}
