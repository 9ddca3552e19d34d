/*
 * Draws a timeline marker filling the view's measured size: a filled circle at the top centre, a
 * vertical line from the circle's centre to the bottom edge and, optionally, a rounded title
 * banner across the top. Both shapes scale with the view width. Callers switch the banner on by
 * supplying text with setTitle and off with setTitleGone, and each call redraws the view.
 */
package com.garrerix.customview.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.garrerix.R;

public class TimeLineDecoration extends View {

    /**
     * Fills the circle and the banner background.
     */
    private Paint paint;
    /**
     * Draws the vertical line; its stroke width is reset from the view width on every draw.
     */
    private Paint paint2;
    /**
     * Draws the white, 13dp title text.
     */
    private Paint paint3;
    /**
     * When true, onDraw also paints the banner and title; only setTitle sets it and only
     * setTitleGone clears it.
     */
    private boolean flag = false;
    private String title = "";

    private int maxHeight;

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public TimeLineDecoration(Context context) {
        this(context, null);
    }

    public TimeLineDecoration(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeLineDecoration(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint3 = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setColor(getResources().getColor(R.color.colorBluePressed));
        paint2.setColor(getResources().getColor(R.color.colorBluePressed));
        paint3.setColor(Color.WHITE);
        paint3.setTextSize(dp2px(13));
        paint3.setTextAlign(Paint.Align.LEFT);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // All geometry derives from the width: for width 100 the circle is centred at (50, 10)
        // with radius 10, so it touches the top edge, and the line is 2px wide.
        float cX = (float) (width * 0.5);
        canvas.drawCircle(cX, (float) (width * 0.1), (float) (width * 0.1), paint);
        paint2.setStrokeWidth((float) (width * 0.02));
        canvas.drawLine(cX, (float) (width * 0.1), cX, height, paint2);
        Log.d("onDraw", "onDraw: ");
        if (flag) {
            RectF rectF = new RectF();
            rectF.left = 0;
            rectF.top = 0;
            rectF.bottom = dp2px(25);
            rectF.right = width;
            canvas.drawRoundRect(rectF, 20, 20, paint);
            Rect bounds = new Rect();
            paint3.getTextBounds(title, 0, title.length(), bounds);
            Paint.FontMetricsInt fontMetrics = paint3.getFontMetricsInt();
            float height1 = rectF.bottom - rectF.top;
            float w = rectF.right - rectF.left;
            // Centres the font's line box vertically in the banner: with banner height 50, top -40
            // and bottom 10, (50 - 10 - 40) / 2 + 40 gives baseline 40.
            int baseline = (int) ((height1 - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top);
            // The x position subtracts half the measured text width from the banner's centre to
            // centre the title horizontally.
            canvas.drawText(title, w / 2 - bounds.width() / 2, baseline, paint3);
        }
    }

    public void setTitle(String title) {
        this.title = title;
        flag = true;
        invalidate();
    }

    public void setTitleGone() {
        flag = false;
        invalidate();
    }

    /**
     * Uses the system display density and truncates: 13dp at density 2.75 gives 35.75, returned as
     * 35.
     */
    public int dp2px(int dp) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * scale);
    }
}
