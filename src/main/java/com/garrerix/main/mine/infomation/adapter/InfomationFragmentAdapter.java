/*
 * Feeds a pager with the fragments from the given list and names up to four tabs. The tab count
 * comes from the list size, but titles exist only for positions 0 through 3, and any other
 * position gets an empty title. The second tab's title depends on the current account role:
 * Messenger, Merchant or ServiceProvider each get their own label. Any other role falls through to
 * the buy-back label of the third tab. The list reference is stored as given, so later changes to
 * it show up in getItem and getCount.
 */
package com.garrerix.main.mine.infomation.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.meldavel.account.IRole;
import com.meldavel.common.SystemUtils;
import com.garrerix.R;
import com.garrerix.user.IYdCustomerAccount;
import com.garrerix.user.YdCustomerAccount;
import com.garrerix.user.model.RoleType;

import java.util.List;

public class InfomationFragmentAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mDates;

    public InfomationFragmentAdapter(FragmentManager fm, List<Fragment> dates) {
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
        Context appContext = SystemUtils.getAppContext();
        // Stays empty for positions with no case, such as 4 or above.
        String tabTtile = "";
        switch (position) {
            case 0:
                tabTtile = appContext.getString(R.string.all);
                break;
            case 1:
                IYdCustomerAccount account = YdCustomerAccount.getInstance();
                IRole role = account.getRole();
                // The role is read each time a title is requested, so a role change alters the
                // label the next time titles are read.
                if (role.getType() == RoleType.Messenger.getCode()) {
                    //用户层代表信使
                    tabTtile = appContext.getString(R.string.shopping);
                    break;
                } else if (role.getType() == RoleType.Merchant.getCode()) {
                    //商家层
                    tabTtile = appContext.getString(R.string.main_bottom_profit);
                    break;
                } else if (role.getType() == RoleType.ServiceProvider.getCode()) {
                    //用户层代表闪家
                    tabTtile = appContext.getString(R.string.shanjia);
                    break;
                }
                // other roles fall through to the next tab title
            case 2:
                tabTtile = appContext.getString(R.string.buyBack);
                break;
            case 3:
                tabTtile = appContext.getString(R.string.notices);
                break;
            default:
                break;
        }
        return tabTtile;
    }

}
