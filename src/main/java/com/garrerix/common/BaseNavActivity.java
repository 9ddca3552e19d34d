package com.garrerix.common;

import android.os.Bundle;
import android.util.Log;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the route screens: owns the process's AMapNavi (listening from onCreate until
 * onDestroy) and the start, end and way point lists the subclass fills. The subclass assigns
 * mAMapNaviView from its layout, forwards the view's lifecycle, and calculates the route in
 * onInitNaviSuccess; the navi view shows the calculated route.
 */
public class BaseNavActivity extends BaseActivity implements AMapNaviListener {

    private static final String TAG = BaseNavActivity.class.getSimpleName();

    protected AMapNaviView mAMapNaviView;
    protected AMapNavi mAMapNavi;
    protected final List<NaviLatLng> sList = new ArrayList<>();
    protected final List<NaviLatLng> eList = new ArrayList<>();
    protected List<NaviLatLng> mWayPointList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        // onInitNaviSuccess follows on the main thread, after the subclass's onCreate.
        mAMapNavi.addAMapNaviListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAMapNavi != null) {
            mAMapNavi.removeAMapNaviListener(this);
            mAMapNavi.stopNavi();
            mAMapNavi.destroy();
        }
    }

    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onInitNaviFailure() {
        Log.e(TAG, "navigation init failed");
    }

    @Override
    public void onCalculateRouteSuccess(int[] routeIds) {
    }

    @Override
    public void onCalculateRouteFailure(int errorCode) {
        Log.e(TAG, "route calculation failed: " + errorCode);
    }
}
