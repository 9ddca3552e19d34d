/*
 * Builds a tabbed pager of GiveGiftRecordsAllFragment lists for one category, choosing the pages
 * from the current user's role. The "type" argument becomes each list's category, while the list
 * types 1 and 2 come from the constants. Service providers and merchants get a single list with
 * the tab strip hidden; every other role gets two tabs.
 */
package com.garrerix.main.mine.give.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrerix.R;
import com.garrerix.main.mine.give.adapter.GiveGiftViewPagerAdapter;
import com.garrerix.user.IYdCustomerAccount;
import com.garrerix.user.YdCustomerAccount;
import com.garrerix.user.model.RoleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 赠送记录
 */

public class GiveGiftRecordsFragment extends Fragment {

    private static final String STATE_type = "type";
    private TabLayout givegift_tablayout;
    private ViewPager givegift_viewPager;
    private GiveGiftViewPagerAdapter adapter;
    private List<Fragment> mDate;
    /**
     * These are the list types passed as GiveGiftRecordsAllFragment's first argument; this
     * fragment's own mType goes in as the category instead.
     */
    private final int type_1 = 1;
    private final int type_2 = 2;
    private int mType;

    public GiveGiftRecordsFragment() {
    }

    public static GiveGiftRecordsFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(STATE_type, type);
        GiveGiftRecordsFragment fragment = new GiveGiftRecordsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the category defaults to 1.
        mType = getArguments() != null ? getArguments().getInt(STATE_type) : 1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainview = inflater.inflate(R.layout.activity_givegift,container,false);

        givegift_tablayout = (TabLayout) mainview.findViewById(R.id.givegift_tablayout);
        givegift_viewPager = (ViewPager) mainview.findViewById(R.id.givegift_ViewPager);


        mDate = new ArrayList<>();
        IYdCustomerAccount ydCustomerAccount = YdCustomerAccount.getInstance();
        // The role is read each time the view is created, so a changed role only takes effect when
        // the view is rebuilt.
        int type = ydCustomerAccount.getRole().getType();
        if(type == RoleType.ServiceProvider.getCode()||type == RoleType.Merchant.getCode()){//服务商和商户只显示一项
            mDate.add(GiveGiftRecordsAllFragment.newInstance(type_1,mType));
        }else{//其它角色显示两项
            mDate.add(GiveGiftRecordsAllFragment.newInstance(type_1,mType));
            mDate.add(GiveGiftRecordsAllFragment.newInstance(type_2,mType));
        }
        // With a single page the tab strip is hidden, but setupWithViewPager still runs on it
        // below.
        if(mDate.size() <=1){//当滑动标签小于等于1时隐藏
            givegift_tablayout.setVisibility(View.GONE);
        }
        adapter = new GiveGiftViewPagerAdapter(getChildFragmentManager(),mDate,1);
        givegift_viewPager.setAdapter(adapter);
        // Links the tabs to the pager, so the tabs come from the adapter's pages and follow
        // swipes.
        givegift_tablayout.setupWithViewPager(givegift_viewPager);
        return mainview;
    }
}
