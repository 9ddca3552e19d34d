/*
 * Hosts four message tabs in a ViewPager tied to a TabLayout, each an AllInfomationFragment with
 * its own "position" type. The first, third and fourth tabs use fixed types 0, 3 and 6, while the
 * second tab's type depends on the account's role. queryDateBegin forwards a new query value to
 * all four tabs, so each of them reloads from its first page.
 */
package com.garrerix.main.mine.infomation.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldavel.account.IRole;
import com.garrerix.R;
import com.garrerix.main.mine.infomation.adapter.InfomationFragmentAdapter;
import com.garrerix.user.IYdCustomerAccount;
import com.garrerix.user.YdCustomerAccount;
import com.garrerix.user.model.RoleType;

import java.util.ArrayList;
import java.util.List;

public class MyInfomationBodyFragment extends Fragment {
    private ViewPager mViewPager;
    private TabLayout tabLayout_myinformation;
    private InfomationFragmentAdapter mInfomationFragmentAdapter;
    private List<Fragment> mDate;
    /**
     * Kept as fields so queryDateBegin can reach each tab directly.
     */
    private AllInfomationFragment f1;
    private AllInfomationFragment f2;
    private AllInfomationFragment f3;
    private AllInfomationFragment f4;

    @Override
    public void onDestroy() {
        super.onDestroy();
        
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainview = inflater.inflate(R.layout.activity_myinformation, container, false);
        mViewPager = (ViewPager) mainview.findViewById(R.id.viewPager_myinformation);
        tabLayout_myinformation = (TabLayout) mainview.findViewById(R.id.TabLayout_myinformation);
        initFragment();
        return mainview;
    }

    private void initFragment() {
        mDate = new ArrayList<>();
        loadFragment();
        //初始化适配器
        mInfomationFragmentAdapter = new InfomationFragmentAdapter(getChildFragmentManager(), mDate);
        mViewPager.setAdapter(mInfomationFragmentAdapter);
        //将TabLayout和ViewPager绑定到一起
        tabLayout_myinformation.setupWithViewPager(mViewPager);
        // The offscreen limit equals the tab count, so all four tab fragments are kept rather than
        // destroyed when the user swipes away.
        mViewPager.setOffscreenPageLimit(mDate.size());
        mViewPager.setCurrentItem(0);

    }

    private void loadFragment() {
        f1 = new AllInfomationFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("position", 0);
        f1.setArguments(bundle1);
        f2 = new AllInfomationFragment();
        Bundle bundle2 = new Bundle();
        IYdCustomerAccount account = YdCustomerAccount.getInstance();
        IRole role = account.getRole();
        // Messenger gets type 1, Merchant 2, ServiceProvider 5; any other role leaves bundle2
        // empty, so the tab reads 0 like the first tab.
        if (role.getType() == RoleType.Messenger.getCode()) {
            bundle2.putInt("position", 1);
        } else if (role.getType() == RoleType.Merchant.getCode()) {
            bundle2.putInt("position", 2);

        } else if (role.getType() == RoleType.ServiceProvider.getCode()) {
            bundle2.putInt("position", 5);
        }
        f2.setArguments(bundle2);
        f3 = new AllInfomationFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("position", 3);
        f3.setArguments(bundle3);

        f4 = new AllInfomationFragment();
        Bundle bundle4 = new Bundle();
        bundle4.putInt("position", 6);
        f4.setArguments(bundle4);

        mDate.add(f1);
        mDate.add(f2);
        mDate.add(f3);
        mDate.add(f4);
    }

    /**
     * 刷新数据
     * @param position
     */
    public void queryDateBegin(int position) {
        // Each tab's loadQueryDate touches its list and empty view, so every tab must already have
        // had its view created when this runs.
        f1.loadQueryDate(position);
        f2.loadQueryDate(position);
        f3.loadQueryDate(position);
        f4.loadQueryDate(position);

    }
}
