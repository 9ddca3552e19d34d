/*
 * Hosts a ViewPager with two GiveGiftRecordsFragment pages, created with types 1 and 2, and keeps
 * an externally supplied FreeSwitchBarForGivegift in step with it. Page changes push the selected
 * position to the switch bar, while selectFrag moves the pager from the bar's side. The bar must
 * be set through setFreeSwitchBar before onCreateView for the initial selection of item 0 to reach
 * it; a bar set later only receives later page changes.
 */
package com.garrerix.main.mine.give.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrerix.R;
import com.garrerix.customview.view.FreeSwitchBarForGivegift;
import com.garrerix.main.mine.give.adapter.GiveGiftViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 赠送记录
 */

public class GiveGiftRecordsBodyFragment extends Fragment {

    private ViewPager givegift_viewPager;
    private GiveGiftViewPagerAdapter adapter;
    private List<Fragment> mDate;
    private FreeSwitchBarForGivegift freeSwitchBar;

    public GiveGiftRecordsBodyFragment() {
    }

    public static GiveGiftRecordsBodyFragment newInstance() {
        Bundle args = new Bundle();
        GiveGiftRecordsBodyFragment fragment = new GiveGiftRecordsBodyFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainview = inflater.inflate(R.layout.activity_givegift_notablayout,container,false);

        givegift_viewPager = (ViewPager) mainview.findViewById(R.id.givegift_ViewPager);

        mDate = new ArrayList<>();
        mDate.add(GiveGiftRecordsFragment.newInstance(1));
        mDate.add(GiveGiftRecordsFragment.newInstance(2));
        // Using the child fragment manager nests the pages in this fragment's lifecycle rather
        // than the activity's.
        adapter = new GiveGiftViewPagerAdapter(getChildFragmentManager(),mDate,1);
        givegift_viewPager.setAdapter(adapter);

        givegift_viewPager.addOnPageChangeListener(new android.support.v4.view.ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The null check lets the pager work even when no switch bar has been supplied.
                if(freeSwitchBar != null){
                    freeSwitchBar.setItemPosition(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        if(freeSwitchBar != null){//初始选中第一项
            freeSwitchBar.setItemPosition(0);
        }
        return mainview;
    }

    /**
     * givegift_viewPager is only assigned in onCreateView, so calling this earlier fails.
     */
    public void selectFrag(int position) {
        givegift_viewPager.setCurrentItem(position);
    }

    public void setFreeSwitchBar(FreeSwitchBarForGivegift freeSwitchBar) {
        this.freeSwitchBar = freeSwitchBar;
    }
}
