/*
 * Serves fragment tabs from the caller's list, with each title chosen by position rather than read
 * from the fragment. Titles come from the application context, so no activity is needed to build
 * them.
 */
package com.garrerix.main.mine.buyback.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.meldavel.common.SystemUtils;
import com.garrerix.R;

import java.util.List;

/**
 * The three buy-back record tabs, in the order BuyBackRecordsFragment adds them: type 1 succeeded,
 * type 2 applying, type 3 failed.
 */
public class BuyBackViewPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mDates;

    public BuyBackViewPagerAdapter(FragmentManager fm, List<Fragment> dates) {
        super(fm);
        mDates = dates;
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
        Context context = SystemUtils.getAppContext();
        // Titles follow position only, so the list order must match the tabs. A reordered list
        // would get mismatched titles, and any fourth page gets an empty title.
        switch (position) {
            case 0:
                return context.getString(R.string.tab_buyback_success);
            case 1:
                return context.getString(R.string.tab_buyback_applying);
            case 2:
                return context.getString(R.string.tab_buyback_failed);
            default:
                return "";
        }
    }
}
