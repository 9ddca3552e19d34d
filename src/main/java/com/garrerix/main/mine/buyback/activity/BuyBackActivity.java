/*
 * Hosts the buy-back screen, with BuyBackBodyFragment as the body. initViewEvent keeps a typed
 * reference to that fragment and wires the header: the back icon closes the screen, and the
 * right-hand text opens BuyBackRecordsActivity. A result code of 101 delivered to onActivityResult
 * makes the body fragment reload its data.
 */
package com.garrerix.main.mine.buyback.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.garrerix.R;
import com.garrerix.customview.base.MyBaseActivity;
import com.garrerix.main.mine.buyback.fragment.BuyBackBodyFragment;

//回购；
public class BuyBackActivity extends MyBaseActivity {
    /**
     * Set only in initViewEvent, so it stays null until the base activity has called that method.
     */
    private BuyBackBodyFragment fragmentbody1;

    @Override
    protected String initTitle() {
        return getString(R.string.buyBack);
    }

    @Override
    protected Fragment initBodyFragmentView() {
        return new BuyBackBodyFragment();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 101:
                // The null check skips the reload if a result arrives before the body reference is
                // set; other result codes are ignored.
                if (fragmentbody1 != null) {
                    fragmentbody1.startReflashDate();
                }
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_after, R.anim.out_after);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected int initTitleResId() {
        return R.layout.type1_myactivity_head;
    }

    @Override
    protected void initViewEvent(View titleView, Fragment fragmentbody) {
        fragmentbody1 = (BuyBackBodyFragment) fragmentbody;
        View mIvBack = titleView.findViewById(R.id.iv_myactivity_back);
        View tv_myactivity_title_right = titleView.findViewById(R.id.tv_myactivity_title_right);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_myactivity_title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened with startActivity rather than startActivityForResult, so the records
                // screen returns no result here.
                startActivity(new Intent(BuyBackActivity.this, BuyBackRecordsActivity.class));
                overridePendingTransition(R.anim.in_pre, R.anim.out_pre);
            }
        });


    }

}
