/*
 * Defines a screen that fills the hooks of MyBaseActivity with a goods_detail title and a
 * LoveGoodsDetailFragment body, and plays the in_after and out_after animations when it closes.
 */
package com.garrerix.main.loveconsume;

import android.support.v4.app.Fragment;
import android.view.View;

import com.garrerix.R;
import com.garrerix.customview.base.MyBaseActivity;

/**
 * 商品详情Activity
 */

public class LoveGoodsDetailActivity extends MyBaseActivity {
    @Override
    protected String initTitle() {
        return getString(R.string.goods_detail);
    }

    @Override
    protected Fragment initBodyFragmentView() {
        return new LoveGoodsDetailFragment();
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
        // overridePendingTransition must come right after finish, so that these animations replace
        // the default exit transition.
        overridePendingTransition(R.anim.in_after, R.anim.out_after);
    }
}
