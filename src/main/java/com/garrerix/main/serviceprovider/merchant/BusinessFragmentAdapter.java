/*
 * Serves a fixed list of page fragments to a ViewPager and labels the first two pages with
 * merchant-list titles from string resources. The list is the one passed in, so its order sets
 * both page order and title order.
 */
package com.garrerix.main.serviceprovider.merchant;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.meldavel.common.SystemUtils;
import com.garrerix.R;

import java.util.List;

public class BusinessFragmentAdapter extends FragmentStatePagerAdapter{
    private List<Fragment> mDates;

    public BusinessFragmentAdapter(FragmentManager fm,List<Fragment> dates) {
        super(fm);
        mDates=dates;
    }

    @Override
    public Fragment getItem(int position) {
        return mDates.get(position);
    }

    @Override
    public int getCount() {
        return mDates.size();
    }
    @Override
    public CharSequence getPageTitle(int position) {
        // Uses the application context, so titles resolve without the hosting activity; any
        // position past 1 gets an empty title.
        Context context = SystemUtils.getAppContext();
        String mFragmentTitle = "";
        switch (position) {
            case 0:
                mFragmentTitle =context.getString(R.string.service_provider_merchant_mine);
                break;
            case 1:
                mFragmentTitle =context.getString(R.string.service_provider_merchant_salesman);
                break;
        }
        return mFragmentTitle;
    }
}
