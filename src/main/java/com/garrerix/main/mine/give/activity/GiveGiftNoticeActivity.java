/*
 * Shows the gift notice screen, with a GiveGiftNoticeFragment as the body. initViewEvent hands
 * that fragment the intent from getMyIntent, so the fragment can read what the caller passed.
 */
package com.garrerix.main.mine.give.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.garrerix.R;
import com.garrerix.customview.base.MyBaseActivity;
import com.garrerix.main.mine.give.fragment.GiveGiftNoticeFragment;

public class GiveGiftNoticeActivity extends MyBaseActivity {
    @Override
    protected String initTitle() {
        return getString(R.string.givegiftNOtice);
    }

    @Override
    protected Fragment initBodyFragmentView() {
        return new GiveGiftNoticeFragment();
    }

    @Override
    protected int initTitleResId() {
        // Unlike the sibling screens, no custom header layout id is given, and the title comes as
        // a string from initTitle.
        return 0;
    }

    @Override
    protected void initViewEvent(View titleView, Fragment fragmentbody) {
        Intent myIntent = getMyIntent();
        GiveGiftNoticeFragment noticeFragment = (GiveGiftNoticeFragment) fragmentbody;
        noticeFragment.setMyIntent(myIntent);
    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_after, R.anim.out_after);
    }

    @Override
    public void onBackPressed() {
        // Back press goes through finish so the exit animation plays.
        finish();
    }
}
