/*
 * Scales and shifts ViewPager pages so the page near the centre is full size and pages move toward
 * the middle as they shrink. The first call to transformPage on an instance only sets a flag and
 * changes nothing. After that, pages more than one page width away are held at 0.6 scale, and
 * pages in between get an interpolated scale.
 */
package com.garrerix.customview.view;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private boolean flag;
    private static float defaultScale = 0.6f;

    private static final float MIN_SCALE = (float) 0.6;
    private static final float MIN_ALPHA = (float) 0.8;

    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        if (!flag) {
            flag = true;
        } else if (position < -1) {
            view.setScaleX(defaultScale);
            view.setScaleY(defaultScale);
        } else if (position <= 1) {
            // The scale falls linearly with distance but never below 0.6: position 0.2 gives 0.8,
            // and any position from 0.4 to 1 in magnitude gives 0.6.
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            float vertMargin = pageHeight * (1 - scaleFactor) / (float) 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / (float) 2;
            // Moves the shrunken page back toward the centre, less a quarter of the vertical
            // margin; for a 1000x1500 page at position 0.2, horizontal margin 100 and vertical
            // margin 150 give translation -100 + 37.5 = -62.5.
            if (position < 0) {
                view.setTranslationX(horzMargin - vertMargin / 4);
            } else {
                view.setTranslationX(-horzMargin + vertMargin / 4);
            }

            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        } else {
            view.setScaleX(defaultScale);
            view.setScaleY(defaultScale);
        }

    }
}
