/*
 * Hosts the gift-transfer pages: a ViewPager over the bean and love fragments, linked to a
 * TabLayout. For service-provider and merchant roles the love page is removed and the tabs are
 * hidden, leaving only the bean page. setMsgText relays scanned text to both child fragments.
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
 * 赠送(养心豆&&爱心)
 */

public class GiveGiftFragment extends Fragment {
    private TabLayout givegift_tablayout;
    private ViewPager givegift_viewPager;
    private List<Fragment> mDate;
    private GiveGiftForBeanFragment giveGiftForBeanFragment;
    private GiveGiftForLoveFragment giveGiftForLoveFragment;
    private GiveGiftViewPagerAdapter adapter;
    private String msgText;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainview = inflater.inflate(R.layout.activity_givegift, container, false);
        givegift_tablayout = (TabLayout) mainview.findViewById(R.id.givegift_tablayout);
        givegift_viewPager = (ViewPager) mainview.findViewById(R.id.givegift_ViewPager);
        mDate = new ArrayList<>();
        giveGiftForBeanFragment = new GiveGiftForBeanFragment();
        mDate.add(giveGiftForBeanFragment);
        giveGiftForLoveFragment = new GiveGiftForLoveFragment();
        mDate.add(giveGiftForLoveFragment);
        IYdCustomerAccount account = YdCustomerAccount.getInstance();
        int userType = account.getRole().getType();
        // For example, a merchant account removes the love page, so the pager holds one fragment
        // and no tab row is shown.
        if ((userType == RoleType.ServiceProvider.getCode()) || (userType == RoleType.Merchant.getCode())) {
            mDate.remove(giveGiftForLoveFragment);
            givegift_tablayout.setVisibility(View.GONE);
        }
        adapter = new GiveGiftViewPagerAdapter(getChildFragmentManager(), mDate, 0);
        givegift_viewPager.setAdapter(adapter);
        givegift_tablayout.setupWithViewPager(givegift_viewPager);
        return mainview;
    }

    public void setMsgText(String msgText) {
        this.msgText = msgText;
        // Before onCreateView the list is null and the call does nothing. For merchants the love
        // fragment object still exists but has no view, so its own null check drops the text.
        if (mDate != null && mDate.size() != 0) {
            if (giveGiftForBeanFragment != null) {
                giveGiftForBeanFragment.setTextMsg(msgText);
            }
            if (giveGiftForLoveFragment != null) {
                giveGiftForLoveFragment.setTextMsg(msgText);
            }
        }
    }
}
