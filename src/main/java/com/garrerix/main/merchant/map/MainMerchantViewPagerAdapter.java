/*
 * Supplies a ViewPager with one page per merchant list. Each page is the view of a
 * MainMerchantListAdapter built from the inner list at the same index of merchantItemList. The
 * constructor and resetViewList both run initViewList, which fills viewList and adapterList in
 * matching order, so page i, adapter i and list i line up, and getPageTitle reads industryItemList
 * at that index. Pages are built ahead of time: instantiateItem only attaches the stored view and
 * destroyItem only detaches it.
 */
package com.garrerix.main.merchant.map;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.garrerix.main.merchant.IMainMerchant;
import com.garrerix.main.merchant.IndustryItem;
import com.garrerix.main.merchant.MainMerchantListAdapter;
import com.garrerix.main.merchant.MerchantListItem;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @Title: MainMerchantViewPagerAdapter.java
 * @Description: 显示分类商务ViewPager的Adapter
 *
 */
public class MainMerchantViewPagerAdapter extends PagerAdapter {

    /**
     * The outer list holds one merchant list per page, and its size is the page count.
     * initViewList may append an empty list to this same object, which is the one passed in.
     */
    private List<List<MerchantListItem>> merchantItemList;
    private List<IndustryItem> industryItemList;
    private Context context;
    private List<View> viewList;
    private List<MainMerchantListAdapter> adapterList;
    private boolean clearItems;

    public MainMerchantViewPagerAdapter(Context context, List<List<MerchantListItem>> merchantItemList,
                                        List<IndustryItem> industryItemList) {
        this.context = context;
        this.merchantItemList = merchantItemList;
        this.industryItemList = industryItemList;
        this.viewList = new ArrayList<>();
        this.adapterList = new ArrayList<>();
        initViewList();
    }

    private void initViewList() {
        int size = merchantItemList.size();
        // getCount reads merchantItemList.size(), so appending the empty list below is what makes
        // the count 1. That count matches the single entry this branch puts in viewList and
        // adapterList.
        if (size == 0) {
            MainMerchantListAdapter adapter = new MainMerchantListAdapter(context, new ArrayList<MerchantListItem>());
            adapterList.add(adapter);
            viewList.add(adapter.getView());
            // 空列表时也保留一页
            merchantItemList.add(new ArrayList<MerchantListItem>());
            adapter.refreshView(false);
        } else {
            for (int i = 0; i < size; i++) {
                MainMerchantListAdapter adapter = new MainMerchantListAdapter(context, merchantItemList.get(i));
                adapterList.add(adapter);
                viewList.add(adapter.getView());
            }
        }
    }

    /**
     * Rebuilds every page and adapter from the new lists. setPresenter has to run after
     * initViewList because it indexes the freshly filled adapterList. notifyDataSetChanged,
     * together with getItemPosition returning POSITION_NONE, makes the pager drop the old views.
     */
    public void resetViewList(List<List<MerchantListItem>> merchantItemList, List<IndustryItem> industryItemList, IMainMerchant mainMerchant) {
        this.merchantItemList = merchantItemList;
        this.industryItemList = industryItemList;

        viewList.clear();
        adapterList.clear();

        initViewList();
        setPresenter(mainMerchant);
        notifyDataSetChanged();
    }

    public void resetViewState(int pos) {
        if (adapterList != null) {
            int size = adapterList.size();
            // Positions at or past the adapter count are ignored, as is any call while no adapters
            // exist.
            if (size > 0 && pos < size) {
                adapterList.get(pos).resetViewState();
            }
        }
    }

    public void refreshItem(int index, boolean isEnd) {
        if (index >= 0 && index < adapterList.size()) {
            adapterList.get(index).refreshView(isEnd);
        }
    }

    public void clearItems(boolean clear) {
        this.clearItems = clear;
    }

    public void setPresenter(IMainMerchant mainMerchant) {
        // Bounded by merchantItemList's size, which equals adapterList's size after initViewList,
        // including the case where an empty page was appended.
        int size = merchantItemList.size();
        for (int i = 0; i < size; i++) {
            adapterList.get(i).setPresenter(mainMerchant);
        }
    }

    @Override
    public int getCount() {
        int size = merchantItemList.size();
        return size;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Log.d("test", "instantiateItem, position:" + position);
        View view = viewList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is reported as changed. After notifyDataSetChanged the pager therefore
        // removes each shown page and instantiates it again from the rebuilt viewList.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Log.d("test", "destroyItem, position:" + position);
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Log.d("test", "getPageTitle, position:" + position);
        // Pages past the end of industryItemList get an empty title. For example, with 3 pages and
        // 2 industries, page 2 is titled "".
        return position >= industryItemList.size() ? "" : industryItemList.get(position).getIndustryName();
    }
}
