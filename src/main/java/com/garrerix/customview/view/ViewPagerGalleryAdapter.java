package com.garrerix.customview.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Endless pager adapter over a fixed list of views: page p shows views.get(p % size), so paging
 * forward never reaches an end. Each view is one page at a time; the list should hold more views
 * than the pager keeps alive.
 */
public class ViewPagerGalleryAdapter extends PagerAdapter {

    /** Rounds through the list; large but far from overflowing the pager's pixel offsets. */
    private static final int ROUNDS = 10000;

    private final List<View> views;

    public ViewPagerGalleryAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.isEmpty() ? 0 : views.size() * ROUNDS;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position % views.size());
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
