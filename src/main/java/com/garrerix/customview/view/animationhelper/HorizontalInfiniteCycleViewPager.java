package com.garrerix.customview.view.animationhelper;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Horizontal ViewPager that can page by itself: after startAutoScroll it moves one page every
 * page duration (forward, or backward when not positive) and goes round from the last page to
 * the first (and back), until stopAutoScroll or until it leaves the window.
 */
public class HorizontalInfiniteCycleViewPager extends ViewPager {

    private static final int DEFAULT_PAGE_DURATION = 4000;

    private int pageDuration = DEFAULT_PAGE_DURATION;
    private boolean autoScroll;
    private boolean autoScrollPositive = true;

    private final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (!autoScroll) {
                return;
            }
            PagerAdapter adapter = getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 1) {
                int next = getCurrentItem() + (autoScrollPositive ? 1 : -1);
                setCurrentItem((next % count + count) % count, true);
            }
            postDelayed(this, pageDuration);
        }
    };

    public HorizontalInfiniteCycleViewPager(Context context) {
        super(context);
    }

    public HorizontalInfiniteCycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Time each page stays before the next, in ms.
     */
    public void setPageDuration(int pageDuration) {
        this.pageDuration = pageDuration > 0 ? pageDuration : DEFAULT_PAGE_DURATION;
        if (autoScroll) {
            removeCallbacks(autoScrollTask);
            postDelayed(autoScrollTask, this.pageDuration);
        }
    }

    public int getPageDuration() {
        return pageDuration;
    }

    /**
     * Starts paging by itself, forward when positive.
     */
    public void startAutoScroll(boolean isAutoScrollPositive) {
        autoScrollPositive = isAutoScrollPositive;
        autoScroll = true;
        removeCallbacks(autoScrollTask);
        postDelayed(autoScrollTask, pageDuration);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        removeCallbacks(autoScrollTask);
    }

    public boolean isAutoScroll() {
        return autoScroll;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoScrollTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) {
            removeCallbacks(autoScrollTask);
            postDelayed(autoScrollTask, pageDuration);
        }
    }
}
