/*
 * Base fragment that inflates a shared layout with a head container inside an app bar and a body
 * container, then fills each from the layout resource ids the subclass returns. A head id of 0
 * hides the whole app bar, and a body id of 0 leaves the body empty.
 */
package com.garrerix.base.tybase;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garrerix.R;

public abstract class BaseTyFragment extends Fragment {
    private View headView;
    private View subView;
    /**
     * Public so subclasses and callers can recolor or hide the app bar; it is assigned in
     * onCreateView, so it is null before the view exists.
     */
    public AppBarLayout base_head_appBarLayout;

    // frame 内容
    protected abstract int initHeadView();

    protected abstract int initBodyView();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragView = inflater.inflate(R.layout.base_fragment, container, false);
        FrameLayout homeHeadContainer = (FrameLayout) fragView.findViewById(R.id.baseHeadFrameLayoutContainer);
        base_head_appBarLayout = (AppBarLayout) fragView.findViewById(R.id.base_head_AppBarLayout);
        homeHeadContainer.setFitsSystemWindows(true);
        int headViewResID = initHeadView();
        if (headViewResID != 0) {
            loadHeadView(fragView, headViewResID);
        } else {
            base_head_appBarLayout.setVisibility(View.GONE);
        }
        int bodyViewResID = initBodyView();
        if (bodyViewResID != 0) {
            loadBodyView(fragView, bodyViewResID);
        }

        return fragView;
    }

    private void loadBodyView(View fragView, int subViewResID) {
        // Inflated with no parent, so layout params from the resource's root element are not
        // applied when the view is added to the container.
        subView = LayoutInflater.from(getActivity()).inflate(subViewResID, null, false);
        FrameLayout homeHeadContainer = (FrameLayout) fragView.findViewById(R.id.baseBodyContainer);
        homeHeadContainer.addView(subView);
    }

    /**
     * Works only after onCreateView has assigned the app bar.
     */
    public void setHeadViewBg(int color) {
        base_head_appBarLayout.setBackgroundColor(color);
    }

    private void loadHeadView(View fragView, int titleResId) {
        headView = LayoutInflater.from(getActivity()).inflate(titleResId, null, false);
        FrameLayout homeHeadContainer = (FrameLayout) fragView.findViewById(R.id.baseHeadFrameLayoutContainer);
        homeHeadContainer.addView(headView);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
