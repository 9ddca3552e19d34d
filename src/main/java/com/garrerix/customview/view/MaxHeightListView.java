/*
 * Caps the height given by the parent at maxHeight by rewriting the height spec before ListView
 * measures.
 */
package com.garrerix.customview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that is never taller than a maximum height (half the screen unless set), scrolling its
 * rows beyond it.
 */
public class MaxHeightListView extends ListView {

    private int maxHeight;

    public MaxHeightListView(Context context) {
        this(context, null);
    }

    public MaxHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default is half the display height in pixels.
        maxHeight = context.getResources().getDisplayMetrics().heightPixels / 2;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(heightMeasureSpec);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // If the parent gives EXACTLY 2000 and maxHeight is 960, the list gets AT_MOST 960.
        // AT_MOST 500 stays 500. UNSPECIFIED, as inside a ScrollView, becomes AT_MOST maxHeight.
        // Even an exact spec becomes AT_MOST, so a short list can end up smaller.
        int limit = (mode == MeasureSpec.UNSPECIFIED) ? maxHeight : Math.min(size, maxHeight);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST));
    }
}
