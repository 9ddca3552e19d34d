/*
 * Draws a row of count dots without child views. attachViewPager stores count and cycle, sets the
 * current dot from the pager and adds a listener that moves the dot on each page selection.
 * onMeasure sizes the row from count, the larger dot size and the gap, and onDraw centres it. The
 * colour setters only redraw, while the size setters remeasure. count stays 0 until
 * attachViewPager, so before then the view measures to its padding alone and draws nothing.
 */
package com.garrerix.customview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Dot indicator of a ViewPager: count dots in a centred row, the current page's dot in the fore
 * colour. Sizes and distance are in dp. With cycle, page p is dot p % count (endless adapters).
 */
public class ViewPagerPoint extends View {

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint forePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * This size and the two below are held in pixels, converted from dp when set.
     */
    private float backPointSize;
    private float forePointSize;
    private float pointDistance;
    private int count;
    private int current;
    private boolean cycle;

    public ViewPagerPoint(Context context) {
        this(context, null);
    }

    public ViewPagerPoint(Context context, AttributeSet attrs) {
        super(context, attrs);
        backPaint.setColor(0x4dffffff);
        forePaint.setColor(0xffffffff);
        // The defaults are 7 dp dots spaced 5 dp apart.
        backPointSize = dp(7);
        forePointSize = dp(7);
        pointDistance = dp(5);
    }

    public void setBackPointColor(int color) {
        backPaint.setColor(color);
        invalidate();
    }

    public void setForePointColor(int color) {
        forePaint.setColor(color);
        invalidate();
    }

    public void setBackPointSize(float sizeDp) {
        backPointSize = dp(sizeDp);
        requestLayout();
    }

    public void setForePointSize(float sizeDp) {
        forePointSize = dp(sizeDp);
        requestLayout();
    }

    public void setPointDistance(float distanceDp) {
        pointDistance = dp(distanceDp);
        requestLayout();
    }

    /**
     * Follows the pager's page changes from now on, starting at its current page.
     */
    public void attachViewPager(ViewPager viewPager, int count, boolean cycle) {
        this.count = count;
        this.cycle = cycle;
        setCurrent(viewPager.getCurrentItem());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrent(position);
            }
        });
        requestLayout();
    }

    private void setCurrent(int position) {
        if (count <= 0) {
            current = 0;
        } else if (cycle) {
            // With count 4, position 9 gives dot 1. The added count keeps a negative position in
            // range: -1 gives ((-1 % 4) + 4) % 4 = 3.
            current = ((position % count) + count) % count;
        } else {
            // Positions out of range clamp to the first or last dot, for example count 4 and
            // position 6 give 3.
            current = Math.max(0, Math.min(position, count - 1));
        }
        invalidate();
    }

    /**
     * Each dot sits in a square cell of the larger size, so dots of different sizes share the same
     * centres.
     */
    private float cellSize() {
        return Math.max(backPointSize, forePointSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For count 3, cell 21 px and distance 15 px, the width is 63 + 30 = 93 px plus padding.
        // Math.max stops count 0 from giving a negative gap, and resolveSize keeps the result
        // within the parent's spec.
        int width = (int) (count * cellSize() + Math.max(0, count - 1) * pointDistance) + getPaddingLeft() + getPaddingRight();
        int height = (int) cellSize() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count <= 0) {
            return;
        }
        float cell = cellSize();
        float total = count * cell + (count - 1) * pointDistance;
        // Starts at the first cell's centre, with the row centred on the full width. For width
        // 200, total 93 and cell 21: 53.5 + 10.5 = 64.
        float x = (getWidth() - total) / 2f + cell / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            boolean fore = i == current;
            // The radius is half the chosen dot size.
            canvas.drawCircle(x, y, (fore ? forePointSize : backPointSize) / 2f, fore ? forePaint : backPaint);
            x += cell + pointDistance;
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
