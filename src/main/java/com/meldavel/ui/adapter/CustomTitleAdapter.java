/*
 * Installs an activity's content layout, puts a custom title view in its toolbar, and can wire a
 * back control. The constructor inflates the content and makes its toolbar the support action bar,
 * showing only a full-size centred custom view. It then looks up the title view by id. enableBack
 * must run before disableBack, since backBtn is only set there.
 */
package com.meldavel.ui.adapter;

import android.app.Activity;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.garrerix.R;
import com.garrerix.common.BaseActivity;

public class CustomTitleAdapter {

    private final AppBarLayout appBarLayout_mybaseactivity;
    private View contentView;
    private View titleView;
    private View backBtn;
    private View.OnClickListener backListener;
    private Activity mActivity;
    private final Toolbar mToolbar;

    public CustomTitleAdapter(BaseActivity activity, int contentLayoutRes, int titleLayoutRes, int tileLayoutId) {
        mActivity = activity;
        contentView = LayoutInflater.from(activity).inflate(contentLayoutRes, null);
        activity.setContentView(contentView);

        // Both views are looked up after setContentView, so the content layout has to contain
        // these ids.
        appBarLayout_mybaseactivity = (AppBarLayout) activity.findViewById(R.id.AppBarLayout_mybaseactivity);
        mToolbar = (Toolbar) activity.findViewById(R.id.boolbar_mybaseactivity);
        // Zero insets let the custom title span the toolbar's full width from its left edge.
        mToolbar.setContentInsetsAbsolute(0, 0);
        activity.setSupportActionBar(mToolbar);

        View titleview = LayoutInflater.from(activity).inflate(titleLayoutRes, null);

        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        activity.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        activity.getSupportActionBar().setDisplayShowHomeEnabled(false);
        activity.getSupportActionBar().setDisplayShowCustomEnabled(true);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setCustomView(titleview, layoutParams);

        // Looked up only after setCustomView has placed the inflated title layout into the
        // toolbar, so an id inside it can be found.
        titleView = activity.findViewById(tileLayoutId);

    }

    public void enableBack(final View.OnClickListener backClickListener, int backRes) {
        backBtn = titleView.findViewById(backRes);

        // A null listener falls back to finishing the activity.
        if (backClickListener == null) {
            backListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.finish();
                }
            };
        } else {
            backListener = backClickListener;
        }

        backBtn.setVisibility(View.VISIBLE);
        // Fires on ACTION_DOWN rather than on a completed click, and returning false leaves the
        // touch to the view's own handling.
        backBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    backListener.onClick(v);
                }
                return false;
            }
        });
    }

    public void setTrasprentTilte() {
        // Color 0 is fully transparent, so content behind the bar shows through.
        appBarLayout_mybaseactivity.setBackgroundColor(0);
        mToolbar.setBackgroundColor(0);
    }

    public void disableBack() {
        // INVISIBLE keeps the button's space in the title layout, so the title does not shift.
        backBtn.setVisibility(View.INVISIBLE);
        backListener = null;
    }

    public View getContentView() {
        return contentView;
    }

    public View getTitleView() {
        return titleView;
    }

}
