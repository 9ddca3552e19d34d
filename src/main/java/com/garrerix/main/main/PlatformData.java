/*
 * Activity for the platform data screen: it titles the page with the platform_data string, hosts a
 * new MainFragments as its body, and sends the back button through finish so leaving plays the
 * custom transition.
 */
package com.garrerix.main.main;

import android.support.v4.app.Fragment;
import android.view.View;

import com.garrerix.R;
import com.garrerix.customview.base.MyBaseActivity;

/**
 * 总平台数据
 */

public class PlatformData extends MyBaseActivity {
    @Override
    protected String initTitle() {
        return getString(R.string.platform_data);
    }

    @Override
    protected Fragment initBodyFragmentView() {
        return new MainFragments();
    }

    @Override
    protected void initViewEvent(View titleView, Fragment fragmentbody) {
    }

    @Override
    protected int initTitleResId() {
        return 0;
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so this animation pair replaces the default exit transition.
        overridePendingTransition(R.anim.in_after, R.anim.out_after);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
