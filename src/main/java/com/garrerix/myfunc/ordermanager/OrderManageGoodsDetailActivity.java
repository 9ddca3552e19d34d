/*
 * Hosts OrderManageGoodsDetailFragment as the body of the base activity, uses the goods detail
 * string as the title, and plays the in_after/out_after transition when it finishes.
 */
package com.garrerix.myfunc.ordermanager;

import android.support.v4.app.Fragment;
import android.view.View;

import com.garrerix.R;
import com.garrerix.customview.base.MyBaseActivity;

//商品订单详情
public class OrderManageGoodsDetailActivity extends MyBaseActivity {
    @Override
    protected String initTitle() {
        return getString(R.string.merchantGoodsDetail);
    }

    @Override
    protected int initTitleResId() {
        return 0;
    }

    @Override
    protected Fragment initBodyFragmentView() {
        return new OrderManageGoodsDetailFragment();
    }

    @Override
    protected void initViewEvent(View titleView, Fragment fragmentbody) {

    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so this transition replaces the default exit animation.
        this.overridePendingTransition(R.anim.in_after, R.anim.out_after);
    }

}
