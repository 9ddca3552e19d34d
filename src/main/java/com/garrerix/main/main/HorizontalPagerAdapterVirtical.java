/*
 * Supplies three outer ViewPager pages, each holding a VerticalInfiniteCycleViewPager driven by
 * its own VerticalPagerAdapter. instantiateItem creates that adapter and stores it both in
 * mAdapDate and as the page view's tag under R.id.vicvp; destroyItem uses the tag to find it and
 * drop it from the list. setDate forwards new statistics to every adapter still in the list.
 */
package com.garrerix.main.main;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrerix.R;
import com.garrerix.customview.view.animationhelper.VerticalInfiniteCycleViewPager;

import java.util.ArrayList;
import java.util.List;

public class HorizontalPagerAdapterVirtical extends PagerAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private MainStatistics mainStatistics;

    private List<VerticalPagerAdapter> mAdapDate;

    public HorizontalPagerAdapterVirtical(Context context, MainStatistics isTwoWay) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mainStatistics = isTwoWay;
        mAdapDate = new ArrayList<>();
    }


    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so it
        // destroys and re-creates all of them.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mLayoutInflater.inflate(R.layout.sqre_framlayout, container,false);
        VerticalInfiniteCycleViewPager verticalInfiniteCycleViewPager = (VerticalInfiniteCycleViewPager) view.findViewById(R.id.vicvp);

        //数据加载
        VerticalPagerAdapter verticalPagerAdapter = new VerticalPagerAdapter(mContext, mainStatistics, verticalInfiniteCycleViewPager);
        verticalPagerAdapter.setDate(mainStatistics);
        // destroyItem removes this entry again, so setDate only updates adapters of live pages.
        mAdapDate.add(verticalPagerAdapter);
        view.setTag(R.id.vicvp, verticalPagerAdapter);
        verticalInfiniteCycleViewPager.setAdapter(verticalPagerAdapter);
        // Each outer page starts its vertical pager at its own index; for example, outer page 2
        // opens on item 2.
        verticalInfiniteCycleViewPager.setCurrentItem(position);
        // Keeps up to three vertical pages on each side of the current one alive.
        verticalInfiniteCycleViewPager.setOffscreenPageLimit(3);
        container.addView(view);
        return view;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        mAdapDate.remove(((View) object).getTag(R.id.vicvp));
    }

    /**
     * The stored value is used by pages instantiated later; live pages get it through their
     * adapters in the loop below.
     */
    public void setDate(MainStatistics mainStatistics) {
        this.mainStatistics = mainStatistics;
        for (int i=0; i<mAdapDate.size(); i++) {
            VerticalPagerAdapter verticalPagerAdapterObj= mAdapDate.get(i);
            verticalPagerAdapterObj.setDate(mainStatistics);
        }
    }



}
