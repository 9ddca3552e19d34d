/*
 * Draws one dot per adapter page and fills the dot of mCurrent. setViewPager registers this view
 * as a page-change listener on the pager, and onPageSelected updates mCurrent and redraws. All
 * three pager callbacks are passed on to the listener set with setOnPageChangeListener.
 */
package chat.icloudsoft.userwebchatlib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page of a ViewPager; the current page's dot is filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrent;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Dot radius of 3dp converted to pixels.
        mRadius = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setViewPager(ViewPager viewPager) {
        // Detaches from the previous pager so it no longer moves these dots.
        if (mViewPager != null) mViewPager.removeOnPageChangeListener(this);
        mViewPager = viewPager;
        // The pager must not be null; a null pager fails here.
        mViewPager.addOnPageChangeListener(this);
        // Starts from the pager's current page, because onPageSelected fires only on later
        // changes.
        mCurrent = viewPager.getCurrentItem();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws nothing until a pager with an adapter is set or while the adapter is empty.
        if (mViewPager == null || mViewPager.getAdapter() == null) return;
        int count = mViewPager.getAdapter().getCount();
        if (count == 0) return;
        // Dot centers are four radii apart, which leaves a gap of two radii between dots.
        float gap = mRadius * 4;
        // Centers the row: with radius 6, gap 24, width 200 and 3 pages, start is (200 - 48) / 2 =
        // 76 and the dots sit at 76, 100 and 124.
        float start = (getWidth() - gap * (count - 1)) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(i == mCurrent ? Color.parseColor("#FF7043") : Color.parseColor("#CCCCCC"));
            canvas.drawCircle(start + i * gap, cy, mRadius, mPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        mCurrent = position;
        invalidate();
        if (mListener != null) mListener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) mListener.onPageScrollStateChanged(state);
    }
}
