/*
 * Serves fragment tabs from the caller's list, with titles chosen by position alone and read from
 * the application context. The record type numbers do not follow tab order, so the list must be
 * built in the order described above.
 */
package com.garrerix.myfunc.transformbean.record;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.meldavel.common.SystemUtils;
import com.garrerix.R;

import java.util.List;

/**
 * Conversion record tabs in the order TransformBeanRecordsBaseFragment adds them: type 1 done,
 * type 0 applying, type 2 failed.
 */
public class TransBeanRecordsViewPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mDates;

    public TransBeanRecordsViewPagerAdapter(FragmentManager fm, List<Fragment> dates) {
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
        // Position 1 is the applying tab even though it holds type 0. Any position past 2 gets an
        // empty title.
        switch (position) {
            case 0:
                return context.getString(R.string.tab_transform_done);
            case 1:
                return context.getString(R.string.tab_transform_applying);
            case 2:
                return context.getString(R.string.tab_transform_failed);
            default:
                return "";
        }
    }
}
