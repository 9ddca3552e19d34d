package com.garrerix.main.mine.give.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.meldavel.common.SystemUtils;
import com.garrerix.R;

import java.util.List;

/**
 * Pages of the give screens. type 0: the gift forms (beans, then love); type 1: the gift records
 * (beans, then love). Merchants and service providers get only the first page.
 */
public class GiveGiftViewPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mDates;
    private int mType;

    public GiveGiftViewPagerAdapter(FragmentManager fm, List<Fragment> dates, int type) {
        super(fm);
        mDates = dates;
        mType = type;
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
        switch (position) {
            case 0:
                return context.getString(mType == 0 ? R.string.tab_give_beans : R.string.tab_give_records_beans);
            case 1:
                return context.getString(mType == 0 ? R.string.tab_give_love : R.string.tab_give_records_love);
            default:
                return "";
        }
    }
}
