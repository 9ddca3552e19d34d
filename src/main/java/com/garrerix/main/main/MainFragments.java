/*
 * Another home screen. When its view is created, it sends the same statistics request once and
 * hands the result to a HorizontalPagerAdapter on an infinite cycle pager. The content root stays
 * hidden until a non-null response arrives. The pager scrolls by itself. Handler message 1
 * restarts that scrolling four seconds after the fragment becomes visible or resumes, or after the
 * user lifts a finger. Touching, pausing and hiding stop it.
 */
package com.garrerix.main.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.meldavel.net.INetData;
import com.meldavel.net.NetData;
import com.garrerix.R;
import com.garrerix.common.NetDataListener;
import com.garrerix.common.NetRequestContext;
import com.garrerix.common.ui.progress.SVProgressHUD;
import com.garrerix.customview.view.ViewPagerPoint;
import com.garrerix.customview.view.animationhelper.HorizontalInfiniteCycleViewPager;

public class MainFragments extends Fragment{
    private HorizontalInfiniteCycleViewPager hicvp;
    private HorizontalPagerAdapter horizontalPagerAdapter;
    private ViewPagerPoint mPoint;
    private View root;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The pager may still be null here if a visibility hint arrived before
                    // onCreateView.
                    if (hicvp!=null)hicvp.startAutoScroll(true);
                    break;
            }
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Clearing first keeps repeated hints from queueing several restarts.
            mHandler.removeMessages(1);
            mHandler.sendEmptyMessageDelayed(1, 4000);
        } else {
           if (hicvp!=null)hicvp.stopAutoScroll();
        }
    }




    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_update, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        SVProgressHUD.show(getActivity());
        MainStatisticRequest mainStatisticRequest = new MainStatisticRequest();
        INetData netData = NetData.getInstance(NetRequestContext.getInstance());
        netData.getRemoteData(mainStatisticRequest, new NetDataListener<MainStatistics>(getActivity()) {
            @Override
            public void onSuccess(MainStatistics response) {
                super.onSuccess(response);
                if (response != null) {
                    // On error or a null response the root stays hidden, so nothing from this
                    // request is shown.
                    root.setVisibility(View.VISIBLE);
                    horizontalPagerAdapter.setDate(response);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
            }
        });
    }

    private void initView(View view) {
        root = view.findViewById(R.id.root);
        root.setVisibility(View.GONE);
        hicvp = (HorizontalInfiniteCycleViewPager) view.findViewById(R.id.hicvp);
        mPoint = (ViewPagerPoint) view.findViewById(R.id.vpPotint);
        // The adapter starts with no data; setDate fills it once the request succeeds.
        horizontalPagerAdapter = new HorizontalPagerAdapter(getActivity(), null);
        hicvp.setAdapter(horizontalPagerAdapter);
        hicvp.setOffscreenPageLimit(4);
        mPoint.setBackPointColor(0x4dffffff);
        mPoint.setForePointColor(0xffffffff);
        mPoint.setBackPointSize(7f);
        mPoint.setForePointSize(7f);
        mPoint.setPointDistance(5f);
        hicvp.setWillNotCacheDrawing(true);
        // The dot count is fixed at four, whatever data the adapter later receives.
        mPoint.attachViewPager(hicvp, 4, true);
        // Scrolling starts as soon as the view is built, with 4000 ms per page.
        hicvp.startAutoScroll(true);
        hicvp.setPageDuration(4000);
        hicvp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        if (hicvp != null) {
                            // A pending restart is dropped so that it cannot resume scrolling
                            // under the finger.
                            mHandler.removeMessages(1);
                            hicvp.stopAutoScroll();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                    case MotionEvent.ACTION_UP:
                        // Any earlier countdown is cleared so that only one restart is queued
                        // after release.
                        mHandler.removeMessages(1);
                        mHandler.sendEmptyMessageDelayed(1, 4000);
                        break;
                }
                return false;
            }


        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // Both the pending restart and the running scroll are stopped; onResume queues a new
        // restart.
        mHandler.removeMessages(1);
        if (hicvp != null) {
            hicvp.stopAutoScroll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessageDelayed(1, 4000);
    }


}
