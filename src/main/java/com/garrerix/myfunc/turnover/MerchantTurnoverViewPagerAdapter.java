package com.garrerix.myfunc.turnover;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.garrerix.main.serviceprovider.merchant.BusinessFragmentAdapter;

import java.util.List;

/**
 * The two turnover tabs of a service provider: type 1 its own merchants, type 2 its salesmen's
 * merchants, titled as the merchant list tabs that BusinessFragmentAdapter pages.
 */
public class MerchantTurnoverViewPagerAdapter extends BusinessFragmentAdapter {

    public MerchantTurnoverViewPagerAdapter(FragmentManager fm, List<Fragment> dates) {
        super(fm, dates);
    }
}
