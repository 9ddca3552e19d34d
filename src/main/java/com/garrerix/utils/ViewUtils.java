/*
 * Static helpers that build a centered custom title view, keep a button's enabled state and
 * background in step, and lay a tinted full-size view over an activity's content.
 */
package com.garrerix.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrerix.R;

public class ViewUtils {
    /**
     * title is a string resource id. The size is read from dimens already in pixels, so
     * COMPLEX_UNIT_PX avoids scaling it a second time.
     */
    public static View getCustomTitle(Context context, int title) {
        TextView tv_title = new TextView(context);
        tv_title.setText(title);
        tv_title.setPadding(10, 10, 10, 10);
        tv_title.setGravity(Gravity.CENTER);
        tv_title.setTextColor(ContextCompat.getColor(context, R.color.black));
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_big));
        return tv_title;
    }

    /**
     * true gives btn_bg_blue and false gives btn_bg_disable, so the look always matches the
     * enabled flag.
     */
    public static void enableButton(View view, boolean isEnabled) {
        int backgroundResource = isEnabled ? R.drawable.btn_bg_blue : R.drawable.btn_bg_disable;
        view.setEnabled(isEnabled);
        view.setBackgroundResource(backgroundResource);
    }

    // 添加透明背景以阻断事件
    public static ViewGroup addTransparentView(View transparentView, Activity belongActivity) {
        View decorView = belongActivity.getWindow().getDecorView();
        ViewGroup androidContentViewGroup = (ViewGroup) decorView.findViewById(android.R.id.content);
        transparentView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        transparentView.setBackgroundColor(ContextCompat.getColor(belongActivity, R.color.bgColor_overlay));
        // Added last at full size, the view sits above the content frame's existing children. The
        // returned group is the parent from which it can later be removed.
        androidContentViewGroup.addView(transparentView);
        return androidContentViewGroup;
    }
}
