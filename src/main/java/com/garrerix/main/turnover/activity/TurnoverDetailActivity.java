/*
 * Hosts a TurnoverDetailFragment under a string-resource title, passes the activity's launch
 * intent to it, and plays a custom animation when closing.
 */
package com.garrerix.main.turnover.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.garrerix.R;
import com.garrerix.customview.base.MyBaseActivity;
import com.garrerix.main.turnover.fragment.TurnoverDetailFragment;

public class TurnoverDetailActivity extends MyBaseActivity {
    String mytitle;

    @Override
    protected String initTitle() {
        return getString(R.string.turnoverDetail);
    }

    @Override
    protected Fragment initBodyFragmentView() {
        TurnoverDetailFragment yytFragemnetView = new TurnoverDetailFragment();
        return yytFragemnetView;
    }

    @Override
    protected int initTitleResId() {
        return 0;
    }

    @Override
    protected void initViewEvent(View titleView, Fragment fragmentbody) {

        Intent myIntent = getMyIntent();
        TurnoverDetailFragment turnoverDetailFragment = (TurnoverDetailFragment) fragmentbody;
        // The body fragment is cast without a check, which holds because initBodyFragmentView
        // always returns a TurnoverDetailFragment.
        turnoverDetailFragment.setMyIntentMsg(myIntent);

        Log.d("lll", "initViewEvent: " + myIntent.getLongExtra("consuptionId", 0));
    }


    @Override
    public void finish() {
        super.finish();
        // Set after super.finish so the exit animation applies; onBackPressed goes through finish
        // so Back uses the same animation.
        overridePendingTransition(R.anim.in_after, R.anim.out_after);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
