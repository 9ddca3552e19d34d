/*
 * Hosts three BuyBackRecordsAll pages in a tabbed ViewPager, one for each "buybackRecords"
 * category 1, 2 and 3. startLoadTimeDate passes one time filter to all three, and each page
 * reloads from its first page.
 */
package com.garrerix.main.mine.buyback.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrerix.R;
import com.garrerix.main.mine.buyback.adapter.BuyBackViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BuyBackRecordsFragment extends Fragment {

    private TabLayout mBack_record_tablayout;
    private ViewPager mBack_record_viewPager;
    private BuyBackViewPagerAdapter buyBackViewPagerAdapter;
    private   List<Fragment> mDate;
    private BuyBackRecordsAll backRecordsCompleted;
    private BuyBackRecordsAll backRecordsCuntinue;
    private BuyBackRecordsAll backRecordsEnd;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainview = inflater.inflate(R.layout.activity_buy_back_records, container, false);
        mBack_record_tablayout = (TabLayout) mainview.findViewById(R.id.back_record_tablayout);
        mBack_record_viewPager = (ViewPager) mainview.findViewById(R.id.back_record_ViewPager);
        // The order of insertion is the tab order: category 1, then 2, then 3.
        mDate = new ArrayList<>();
        backRecordsCompleted = new BuyBackRecordsAll();
        Bundle bundle = new Bundle();
        bundle.putInt("buybackRecords",1);
        backRecordsCompleted.setArguments(bundle);
        Bundle bundleCuntinue = new Bundle();
        bundleCuntinue.putInt("buybackRecords",2);
        backRecordsCuntinue = new BuyBackRecordsAll();
        backRecordsCuntinue.setArguments(bundleCuntinue);

        Bundle bundleEnd = new Bundle();
        bundleEnd.putInt("buybackRecords",3);
        backRecordsEnd = new BuyBackRecordsAll();
        backRecordsEnd.setArguments(bundleEnd);

        mDate.add(backRecordsCompleted);
        mDate.add(backRecordsCuntinue);
        mDate.add(backRecordsEnd);
        // The child fragment manager is used because the pages are nested inside this fragment.
        buyBackViewPagerAdapter = new BuyBackViewPagerAdapter(getChildFragmentManager(), mDate);
        mBack_record_viewPager.setAdapter( buyBackViewPagerAdapter );
        mBack_record_tablayout.setupWithViewPager(mBack_record_viewPager);
        // Using the page count as the offscreen limit keeps all three pages created and their
        // views alive, so each has the adapter and views that startLoadByPosition touches.
        mBack_record_viewPager.setOffscreenPageLimit( mDate.size() );
        return mainview;
    }
    /**
     * Each page's fields are only set in its onCreateView, so this must run after all three pages
     * have been created. Each page bumps its own requestSeq, so a page's pending reply does not
     * affect the others.
     */
    public void startLoadTimeDate(int startLoadTimeDate) {
        backRecordsCompleted.startLoadByPosition(startLoadTimeDate);
        backRecordsCuntinue.startLoadByPosition(startLoadTimeDate);
        backRecordsEnd.startLoadByPosition(startLoadTimeDate);
    }
}
