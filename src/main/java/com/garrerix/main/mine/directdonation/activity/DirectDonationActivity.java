/*
 * Hosts DirectDonationBodyFragment beneath a shared header layout. initViewEvent sets the header
 * title and right-hand label and wires two taps: back closes the screen, and the right label opens
 * the records screen. Both closing paths go through finish, so the exit animation plays the same
 * way.
 */
package com.garrerix.main.mine.directdonation.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.garrerix.R;
import com.garrerix.customview.base.MyBaseActivity;
import com.garrerix.main.mine.directdonation.fragment.DirectDonationBodyFragment;

/**
 * 指定捐赠
 */

public class DirectDonationActivity extends MyBaseActivity {


    @Override
    protected String initTitle() {
        // Empty because the visible title is set from a string resource in initViewEvent.
        return "";
    }

    @Override
    protected Fragment initBodyFragmentView() {
        return new DirectDonationBodyFragment();
    }

    @Override
    protected int initTitleResId() {
        return R.layout.type1_myactivity_head;
    }

    @Override
    protected void initViewEvent(View titleView, Fragment fragmentbody) {
        TextView tv_myactivity_title = (TextView) titleView.findViewById(R.id.tv_myactivity_title);
        TextView tv_myactivity_title_right = (TextView) titleView.findViewById(R.id.tv_myactivity_title_right);
        // Held as a plain View since only its click is needed.
        View iv_myactivity_back =titleView.findViewById(R.id.iv_myactivity_back);
        iv_myactivity_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_myactivity_title.setText(R.string.directDonation);
        tv_myactivity_title_right.setText(R.string.zhijuanRecords);

        tv_myactivity_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DirectDonationActivity.this, DirectDonationRecordsActivity.class));
                // Must follow startActivity so the entry animation applies to the screen just
                // launched.
                overridePendingTransition(R.anim.in_pre, R.anim.out_pre);
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the exit animation replaces the default one.
        overridePendingTransition(R.anim.in_after, R.anim.out_after);
    }

    @Override
    public void onBackPressed() {
        // Routing back presses through finish keeps the custom exit animation; super.onBackPressed
        // is skipped.
        finish();
    }

}
