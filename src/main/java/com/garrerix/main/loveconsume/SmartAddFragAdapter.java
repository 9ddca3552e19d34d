package com.garrerix.main.loveconsume;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Pager over a list of pages that the caller edits at run time (adds, removes, clears) and then
 * notifies. Each fragment instance gets its own item id, so a page is found again by identity, not
 * by position; a page that has left the list is removed from the FragmentManager when the pager
 * drops it. The tab title is the "title" argument of each page.
 */
public class SmartAddFragAdapter extends FragmentPagerAdapter {
    private static final Map<Fragment, Long> ITEM_IDS = new WeakHashMap<>();
    private static long nextItemId = 0;

    private final FragmentManager mFragmentManager;
    private List<Fragment> mFragments;
    private FragmentTransaction mRemoveTransaction;

    public SmartAddFragAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragmentManager = fm;
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public long getItemId(int position) {
        Fragment fragment = mFragments.get(position);
        synchronized (ITEM_IDS) {
            Long id = ITEM_IDS.get(fragment);
            if (id == null) {
                id = nextItemId++;
                ITEM_IDS.put(fragment, id);
            }
            return id;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        int index = mFragments.indexOf(object);
        return index >= 0 ? index : PagerAdapter.POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mFragments.contains(object)) {
            super.destroyItem(container, position, object);
            return;
        }
        // The page has left the list: remove it for good instead of only detaching it.
        if (mRemoveTransaction == null) {
            mRemoveTransaction = mFragmentManager.beginTransaction();
        }
        mRemoveTransaction.remove((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        if (mRemoveTransaction != null) {
            mRemoveTransaction.commitNowAllowingStateLoss();
            mRemoveTransaction = null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Bundle args = mFragments.get(position).getArguments();
        return args == null ? "" : args.getString("title", "");
    }
}
