/*
 * An Activity whose attachBaseContext hands the incoming context to the superclass unchanged.
 */
package com.meldavel.ui;

import android.app.Activity;
import android.content.Context;

public class ThemeWrapActivity extends Activity {
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }
}
