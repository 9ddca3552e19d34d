/*
 * Shows a merchant's detail page inside the base activity, with a MerchantDetailFragment as its
 * body.
 */
package com.garrerix.main.merchant.detail;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.garrerix.R;
import com.garrerix.customview.base.MyBaseActivity;

/**
 *  商家详情页面-Activity
 */

public class MerchantDetailActivity extends MyBaseActivity {
    private MerchantDetailFragment fragmentbody1;

    @Override
    protected int initTitleResId() {
        return 0;
    }

    @Override
    protected String initTitle() {
        return getString(R.string.detail_page);
    }

    @Override
    protected Fragment initBodyFragmentView() {
        return new MerchantDetailFragment();
    }

    @Override
    protected void initViewEvent(View titleView, Fragment fragmentbody) {
        // Hands the launching intent to the body fragment; when opened from the bad-credit list,
        // that intent carries merchantId as a long extra.
        Intent myIntent = getMyIntent();
        fragmentbody1 = (MerchantDetailFragment) fragmentbody;
        fragmentbody1.setDate(myIntent);
    }
    @Override
    public void finish() {
        super.finish();
        // The closing animation is set after finish so it replaces the default exit transition.
        overridePendingTransition(R.anim.in_after, R.anim.out_after);
    }
    @Override
    public void onBackPressed() {
        // Routes back presses through finish so they play the same closing animation.
        finish();
    }

}
