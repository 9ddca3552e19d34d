/*
 * Screen for the merchant credit list. The base activity builds its title from initTitle and its
 * body from the fragment that initBodyFragmentView returns, and closing the screen plays a custom
 * exit animation.
 */
package com.garrerix.main.merchant.BadCredit.activity;

import android.support.v4.app.Fragment;
import android.view.View;

import com.garrerix.R;
import com.garrerix.customview.base.MyBaseActivity;
import com.garrerix.main.merchant.BadCredit.fragment.MerchantCreditBodyFragment;

public class MerchantCreditActivity extends MyBaseActivity {
    @Override
    protected String initTitle() {
        return getString(R.string.merchant_credit);
    }

    @Override
    protected Fragment initBodyFragmentView() {
        return new MerchantCreditBodyFragment();
    }

    @Override
    protected void initViewEvent(View titleview, Fragment bodyfragment) {

    }

    @Override
    protected int initTitleResId() {
        return 0;
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish() so these animations replace the default exit
        // transition.
        overridePendingTransition(R.anim.in_after, R.anim.out_after);
    }

    @Override
    public void onBackPressed() {
        // Back press goes through finish() instead of super.onBackPressed(), so the same exit
        // animation plays here too.
        finish();
    }
}
