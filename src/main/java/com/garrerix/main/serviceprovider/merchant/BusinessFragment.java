/*
 * Hosts a two-tab pager of merchant lists under a titled screen. Both tabs are MyBusinessFragment
 * instances that differ only in the boolean "flag" argument, false for the first tab and true for
 * the second. BusinessFragmentAdapter names each page by its position. The pages belong to this
 * fragment's child fragment manager, so they follow this fragment's lifecycle rather than the
 * activity's.
 */
package com.garrerix.main.serviceprovider.merchant;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldavel.common.view.IBaseView;
import com.garrerix.R;
import com.garrerix.customview.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class BusinessFragment extends Fragment implements IBaseView{
    private List<Fragment> mDate;
    private ViewPager mViewPager;
    private TabLayout mTablayout;
    private BusinessFragmentAdapter businessFragmentAdapter;
    private boolean mActive;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_business,container,false);
        UIUtils.getTitleViewAndInitTitle(view, R.layout.title_turnover, (AppCompatActivity) getActivity());
        ((TextView) view.findViewById(R.id.tv_myactivity_title)).setText(R.string.shanjia);
        mViewPager=(ViewPager)view.findViewById(R.id.viewPager_business);
        mTablayout=(TabLayout)view.findViewById(R.id.myblayout_business);
        mDate=new ArrayList<>();
        MyBusinessFragment myBusinessFragment=new MyBusinessFragment();
        Bundle mbundle=new Bundle();
        // Set before the fragment is attached, while setArguments is still allowed. The order
        // pages are added to mDate fixes the tab order, and with it which title each page gets.
        mbundle.putBoolean("flag",false);
        myBusinessFragment.setArguments(mbundle);
        mDate.add(myBusinessFragment);
        MyBusinessFragment myBusinessFragment2=new MyBusinessFragment();
        Bundle sbundle=new Bundle();
        sbundle.putBoolean("flag",true);
        myBusinessFragment2.setArguments(sbundle);
        mDate.add(myBusinessFragment2);
        businessFragmentAdapter=new BusinessFragmentAdapter(getChildFragmentManager(),mDate);
        // TabLayout takes its tab labels from the pager adapter's getPageTitle, so titles come
        // from BusinessFragmentAdapter by position.
        mTablayout.setupWithViewPager(mViewPager);
        mViewPager.setAdapter(businessFragmentAdapter);
        return view;
    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public boolean isActive() {
        return mActive;
    }

    @Override
    public void setActive(boolean active) {
        mActive=active;
    }
}
