/*
 * Declares two callbacks, each receiving a page and its position, named pre and post transform.
 */
package com.garrerix.customview.view.animationhelper;

import android.view.View;

public interface OnInfiniteCyclePageTransformListener {
    void onPreTransform(View page, float position);
    void onPostTransform(View page, float position);
}
