/*
 * Screen for adding a bank card in daily settlement. It supplies the base activity's hooks: a
 * title from a string resource, a DailySettleAddBankCarFragment built with newInstance(1) as the
 * body, 0 as the title layout id, and no extra event wiring.
 */
package com.garrerix.myfunc.dailysettle;

import android.support.v4.app.Fragment;
import android.view.View;

import com.garrerix.R;
import com.garrerix.customview.base.MyBaseActivity;

/**
 * DailySettleAddBankCarActivity
 *
 * 每日结算 - 添加银行卡
 */

public class DailySettleAddBankCarActivity extends MyBaseActivity {

    @Override
    protected String initTitle() {
        return getString(R.string.DailySettleAddBankCar);
    }

    @Override
    protected Fragment initBodyFragmentView() {
        return DailySettleAddBankCarFragment.newInstance(1);
    }

    @Override
    protected int initTitleResId() {
        return 0;
    }

    @Override
    protected void initViewEvent(View titleView, Fragment fragmentbody) {

    }
}
