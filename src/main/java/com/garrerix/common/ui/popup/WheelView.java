/*
 * A vertical picker that snaps to whole rows. setItems pads the list, builds one TextView per
 * entry and measures the first one to fix itemHeight, and onMeasure then sizes the view to
 * displayItemCount rows. While the wheel scrolls, onScrollChanged colours the row nearest the
 * middle. When a touch is released, scrollerTask polls getScrollY until it stops changing, snaps
 * to the nearest row, sets selectedIndex and calls the listener. draw adds two lines around the
 * middle row. setOffset must come before setItems, because padding and the row count are read from
 * offset only there.
 */
package com.garrerix.common.ui.popup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker: shows offset * 2 + 1 rows, the middle one selected. The item list is
 * padded with offset blank rows at both ends, so a selected index counts those rows: with offset 1,
 * data item i is selectedIndex i + 1. The listener is called when a scroll comes to rest on an item
 * (not by setItems, which selects the first item again).
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    /**
     * Interval at which scrollerTask compares scroll positions. A position that is unchanged over
     * one interval counts as stopped.
     */
    private static final int CHECK_DELAY_MS = 50;
    private static final int COLOR_SELECTED = 0xFF0288CE;
    private static final int COLOR_NORMAL = 0xFFBBBBBB;

    /**
     * The ScrollView's only child: one TextView per padded item, in items order, so a child index
     * equals an item index.
     */
    private LinearLayout views;
    private final List<String> items = new ArrayList<>();
    private int offset = 1;
    private int displayItemCount = 3;
    private int selectedIndex = 1;
    /**
     * Taken from the first TextView created and kept after that. It is 0 until setItems runs, and
     * while it is 0, onMeasure, refreshItemView, draw and the snap all skip their row maths.
     */
    private int itemHeight;
    /**
     * Last scroll position seen by scrollerTask, compared with the next one to detect rest.
     */
    private int initialY;
    private OnWheelViewListener onWheelViewListener;
    private final Paint linePaint = new Paint();

    private final Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            int newY = getScrollY();
            // Still moving, for example during a fling, so it checks again one interval later
            // instead of snapping.
            if (initialY != newY) {
                initialY = newY;
                postDelayed(this, CHECK_DELAY_MS);
                return;
            }
            if (itemHeight == 0) {
                return;
            }
            // Snap example with itemHeight 100 and offset 1: at rest on y 260, the remainder is
            // 60, which is over 50, so it scrolls to 300 and selectedIndex becomes 2 + 1 + 1 = 4.
            // At y 240 the remainder is 40, so it scrolls to 200 and the index is 3.
            int remainder = initialY % itemHeight;
            int divided = initialY / itemHeight;
            if (remainder == 0) {
                selectedIndex = divided + offset;
            } else if (remainder > itemHeight / 2) {
                smoothScrollTo(0, initialY - remainder + itemHeight);
                selectedIndex = divided + offset + 1;
            } else {
                smoothScrollTo(0, initialY - remainder);
                selectedIndex = divided + offset;
            }
            // The listener gets the snapped index at once, while smoothScrollTo may still be
            // moving.
            onSelectedCallBack();
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linePaint.setColor(COLOR_SELECTED);
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
    }

    public int getOffset() {
        return offset;
    }

    /**
     * Number of rows shown above and below the selected one; call before setItems.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Shows a copy of the list (the caller may refill its list later) and selects its first item.
     */
    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        // Each pass adds one blank at the front and one at the back, so offset 2 turns [a, b] into
        // ["", "", a, b, "", ""].
        for (int i = 0; i < offset; i++) {
            items.add(0, "");
            items.add("");
        }
        displayItemCount = offset * 2 + 1;
        views.removeAllViews();
        for (String item : items) {
            views.addView(createView(item));
        }
        // At scroll 0 the middle row shows the first data item, whose padded index is offset.
        selectedIndex = offset;
        scrollTo(0, 0);
        // Colours the rows directly, since scrollTo(0, 0) causes no onScrollChanged when the view
        // is already at 0.
        refreshItemView(0);
        // Needed so that onMeasure picks up the new displayItemCount.
        requestLayout();
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    public int getSeletedIndex() {
        return selectedIndex;
    }

    private TextView createView(String item) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setText(item);
        tv.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        tv.setPadding(padding, padding, padding, padding);
        // Only the first view is measured, so every row is taken to be as tall as it: one line of
        // 18 sp text plus 24 dp of padding.
        if (itemHeight == 0) {
            tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = tv.getMeasuredHeight();
        }
        return tv;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (itemHeight > 0) {
            // Ignores the parent's height, for example itemHeight 100 with offset 1 gives exactly
            // 300 px.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * displayItemCount, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        refreshItemView(t);
    }

    private void refreshItemView(int y) {
        int position = offset;
        if (itemHeight > 0) {
            // Uses the same rounding as the snap to find the row nearest the middle. With
            // itemHeight 100 and offset 1, y 260 gives 2 + 1 + 1 = 4.
            position = y / itemHeight + offset;
            if (y % itemHeight > itemHeight / 2) {
                position++;
            }
        }
        for (int i = 0; i < views.getChildCount(); i++) {
            TextView itemView = (TextView) views.getChildAt(i);
            itemView.setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The settle check starts only on release. A fling goes on after ACTION_UP and the task
        // waits for it; removeCallbacks keeps just one task pending.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            initialY = getScrollY();
            removeCallbacks(scrollerTask);
            postDelayed(scrollerTask, CHECK_DELAY_MS);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void fling(int velocityY) {
        // Slower flings keep the wheel readable.
        super.fling(velocityY / 3);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (itemHeight > 0) {
            // Adding getScrollY keeps the lines fixed on screen around the middle row while the
            // content scrolls under them.
            int top = getScrollY() + itemHeight * offset;
            int bottom = top + itemHeight;
            canvas.drawLine(0, top, getWidth(), top, linePaint);
            canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
        }
    }

    private void onSelectedCallBack() {
        if (onWheelViewListener != null && selectedIndex >= 0 && selectedIndex < items.size()) {
            onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }
}
