package com.garrerix.common;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.anthonycr.grant.PermissionsManager;

/**
 * Base of the app's screens. Permission results are forwarded to grant's PermissionsManager, so
 * the actions given to requestPermissionsIfNecessaryForResult are called. Screens register with
 * com.meldavel.common.ActivityManager themselves where they need to.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }
}
