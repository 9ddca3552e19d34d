/*
 * Hosts the honor rank screen: the base activity shell takes its title from the "rankType" extra
 * and its body from a new HomePageLoveFragment, which reads the same extra to choose the data.
 */
package com.garrerix.main.homepagedetail;

import android.support.v4.app.Fragment;
import android.view.View;

import com.garrerix.R;
import com.garrerix.customview.base.MyBaseActivity;

public class HomePageLoveActivity extends MyBaseActivity {

    @Override
    protected String initTitle() {String type = getMyIntent().getStringExtra("rankType");
        String title;
        if ("city".equals(type)) {
            title = getString(R.string.main_city_honor_rank);
        } else {
            title = getString(R.string.main_country_honor_rank);
        }
        return title;

    }

    @Override
    protected Fragment initBodyFragmentView() {
        return new HomePageLoveFragment();
    }

    @Override
    protected void initViewEvent(View titleView, Fragment fragmentbody) {

    }

    @Override
    protected int initTitleResId() {
        return 0;
    }
}
