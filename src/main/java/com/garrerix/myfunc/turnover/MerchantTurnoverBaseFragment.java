/*
 * Builds a tabbed pager with two MerchantTurnoverFragment pages, one of type 1 and one of type 2,
 * and links it to a TabLayout. It keeps the page list so that changeFilter can push a new query
 * date to every page and make each one reload from offset zero. The list is filled only in
 * onCreateView, so changeFilter depends on the view having been created first.
 */
package com.garrerix.myfunc.turnover;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrerix.R;
import com.garrerix.user.YdCustomerAccount;

import java.util.ArrayList;
import java.util.List;

public class MerchantTurnoverBaseFragment extends Fragment {

    private TabLayout tlTab;
    private ViewPager vpContainer;
    private List<Fragment> fragmentList;
    private MerchantTurnoverViewPagerAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainview;
        mainview = inflater.inflate(R.layout.activity_tablayout, container,
                false);
        tlTab = (TabLayout) mainview.findViewById(R.id.tlTab);
        vpContainer = (ViewPager) mainview.findViewById(R.id.vpContainer);

        fragmentList = new ArrayList<>();
        // The returned role is not used, and both pages are built regardless of it.
        YdCustomerAccount.getInstance().getRole();

        MerchantTurnoverFragment fragment = new MerchantTurnoverFragment();
        fragment.setType(1);
        fragmentList.add(fragment);

        MerchantTurnoverFragment fragment1 = new MerchantTurnoverFragment();
        fragment1.setType(2);
        fragmentList.add(fragment1);

        adapter = new MerchantTurnoverViewPagerAdapter(getChildFragmentManager(), fragmentList);
        vpContainer.setAdapter(adapter);
        // The limit equals the page count (2), so both pages stay alive and both reload on a
        // filter change even when they are not visible.
        vpContainer.setOffscreenPageLimit(fragmentList.size());
        tlTab.setupWithViewPager(vpContainer);
        return mainview;
    }

    public void changeFilter(int queryDate) {
        for (Fragment fragment : fragmentList) {
            // This cast holds because only MerchantTurnoverFragment instances are added to the
            // list in onCreateView.
            MerchantTurnoverFragment tbFragment = (MerchantTurnoverFragment) fragment;
            tbFragment.setQueryDate(queryDate);
            tbFragment.requeryData();
        }
    }
}
