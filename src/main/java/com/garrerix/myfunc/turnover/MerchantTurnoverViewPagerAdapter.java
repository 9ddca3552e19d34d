package com.garrerix.myfunc.turnover;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.meldavel.common.SystemUtils;
import com.garrerix.R;

import java.util.List;

/**
 * The two turnover tabs of a service provider: type 1 its own merchants, type 2 its salesmen's
 * merchants (the same split as the merchant list tabs).
 */
public class MerchantTurnoverViewPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mDates;

    public MerchantTurnoverViewPagerAdapter(FragmentManager fm, List<Fragment> dates) {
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
        switch (position) {
            case 0:
                return context.getString(R.string.service_provider_merchant_mine);
            case 1:
                return context.getString(R.string.service_provider_merchant_salesman);
            default:
                return "";
        }
    }
}
