/*
 * Hosts the add-bank-card screen. The base activity takes the title string and the body fragment
 * from these overrides, and the body is the shared daily-settle add-card fragment created with
 * argument 2.
 */
package com.garrerix.main.mine.buyback.activity;

import android.support.v4.app.Fragment;
import android.view.View;

import com.garrerix.R;
import com.garrerix.customview.base.MyBaseActivity;
import com.garrerix.myfunc.dailysettle.DailySettleAddBankCarFragment;

public class AddBankCarActivity extends MyBaseActivity {
    @Override
    protected String initTitle() {
        return getString(R.string.addBankCard);
    }

    @Override
    protected Fragment initBodyFragmentView() {
        return DailySettleAddBankCarFragment.newInstance(2);
    }

    @Override
    protected int initTitleResId() {
        return 0;
    }

    @Override
    protected void initViewEvent(View titleView, Fragment fragmentbody) {
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_after, R.anim.out_after);
    }

    /**
     * Back is routed through finish so the closing slide animation also plays on hardware back.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
