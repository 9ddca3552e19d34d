/*
 * Builds the record tabs from the current account. A Messenger role or an entity type of 1 gets a
 * single list of record type 1, and the tab strip is hidden. Any other account gets three tabs
 * with record types 1, 0 and 2, in that order. changeFilter pushes one date filter into every tab
 * and reloads each one. fragmentList is created in onCreateView, so changeFilter needs the view to
 * have been built first.
 */
package com.garrerix.myfunc.transformbean.record;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldavel.account.IRole;
import com.garrerix.R;
import com.garrerix.user.YdCustomerAccount;
import com.garrerix.user.model.RoleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 第一层的fragment，因为做了角色的判断，所以多加一层fragment
 */
public class TransformBeanRecordsBaseFragment extends Fragment {

    private List<Fragment> fragmentList;
    private TabLayout tlTransRecords;
    private ViewPager vpTransRecords;
    private TransBeanRecordsViewPagerAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the gift-sending layout for its tab strip and pager.
        View mainview = inflater.inflate(R.layout.activity_givegift, container, false); //复用礼品赠送的布局
        tlTransRecords = (TabLayout) mainview.findViewById(R.id.givegift_tablayout);
        vpTransRecords = (ViewPager) mainview.findViewById(R.id.givegift_ViewPager);
        fragmentList = new ArrayList<>();
        IRole role = YdCustomerAccount.getInstance().getRole();
        int type = YdCustomerAccount.getInstance().getAccountInfo().getEntityType();
        // Either condition alone is enough to show the single-list version.
        if(role.getType() == RoleType.Messenger.getCode() || type == 1){ //如果是办事员或者实体类型为1，则隐藏tab，直接显示列表
            tlTransRecords.setVisibility(View.GONE);
            TransformBeanRecordsFragment transformBeanRecordsFragment = new TransformBeanRecordsFragment();
            transformBeanRecordsFragment.setType(1);
            fragmentList.add(transformBeanRecordsFragment);
        }
        else {
            TransformBeanRecordsFragment transformBeanRecordsFragment = new TransformBeanRecordsFragment();
            transformBeanRecordsFragment.setType(1);
            fragmentList.add(transformBeanRecordsFragment);

            transformBeanRecordsFragment = new TransformBeanRecordsFragment();
            transformBeanRecordsFragment.setType(0);
            fragmentList.add(transformBeanRecordsFragment);

            transformBeanRecordsFragment = new TransformBeanRecordsFragment();
            transformBeanRecordsFragment.setType(2);
            fragmentList.add(transformBeanRecordsFragment);
        }
        adapter = new TransBeanRecordsViewPagerAdapter(getChildFragmentManager(), fragmentList);
        vpTransRecords.setAdapter(adapter);
        // Setting the limit to the page count keeps every tab's fragment alive. requeryData uses
        // each fragment's views and lists, so all of them must exist when changeFilter runs.
        vpTransRecords.setOffscreenPageLimit(fragmentList.size());
        // Ties the tab strip to the pager. In the single-list case the strip is still set up but
        // hidden.
        tlTransRecords.setupWithViewPager(vpTransRecords);
        return mainview;
    }

    /**
     * 改变过滤条件
     * @param queryDate
     */
    public void changeFilter(int queryDate) {
        // Each fragment gets the same date filter and then starts over from offset 0.
        for(Fragment fragment: fragmentList){
            TransformBeanRecordsFragment fg = (TransformBeanRecordsFragment)fragment;
            fg.setQueryDate(queryDate);
            fg.requeryData();
        }
    }
}
