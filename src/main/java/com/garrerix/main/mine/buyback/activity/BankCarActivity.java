/*
 * Shows the select-bank-card screen with a BankCarFragment body under a custom header layout.
 * initViewEvent wires the header: the add button opens AddBankCarActivity with the forward slide,
 * and the back icon calls finish, which plays the reverse slide. The header views are looked up in
 * titleView, so they must exist in type3_myactivity_head.
 */
package com.garrerix.main.mine.buyback.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.garrerix.R;
import com.garrerix.customview.base.MyBaseActivity;
import com.garrerix.main.mine.buyback.fragment.BankCarFragment;

public class BankCarActivity extends MyBaseActivity {
    public static final int RESULT_BANKCARACTIVITY = 102;

    @Override
    protected String initTitle() {
        return getString(R.string.selectBankCard);
    }

    @Override
    protected Fragment initBodyFragmentView() {
        return new BankCarFragment();
    }

    @Override
    protected int initTitleResId() {
        return R.layout.type3_myactivity_head;
    }

    @Override
    public void finish() {
        // The transition is set after super.finish so it replaces the default exit animation for
        // this close.
        super.finish();
        overridePendingTransition(R.anim.in_after, R.anim.out_after);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void initViewEvent(View titleView, Fragment fragmentbody) {
        View mIvBack = titleView.findViewById(R.id.iv_myactivity_back);
        View add_bankCar = titleView.findViewById(R.id.add_bankCar);
        add_bankCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BankCarActivity.this, AddBankCarActivity.class));
                overridePendingTransition(R.anim.in_pre, R.anim.out_pre);
            }
        });
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
