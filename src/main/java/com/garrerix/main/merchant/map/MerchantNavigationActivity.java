/*
 * Plans a route from the user's position to one merchant on an AMapNaviView, and lets the user
 * switch between driving and walking with a two-tab radio group. init reads the start and
 * destination extras sent by MerchantMapActivity, adds them to sList and eList, builds the title
 * and tabs, and binds the navi view to the activity lifecycle. Once the navigation engine reports
 * it is ready, onInitNaviSuccess computes a driving route; later tab changes recompute the route
 * for the chosen mode.
 */
package com.garrerix.main.merchant.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.model.NaviLatLng;
import com.meldavel.ui.MyRadioGroup;
import com.meldavel.ui.adapter.CustomTitleAdapter;
import com.garrerix.R;
import com.garrerix.base.location.CustomLocation;
import com.garrerix.common.BaseNavActivity;
import com.garrerix.main.merchant.MerchantListItem;

public class MerchantNavigationActivity extends BaseNavActivity {
    private MerchantListItem merchantListItem;
    private boolean calculateSuccess = false;
    private boolean chooseRouteSuccess = false;
    private CustomLocation curLocation;
    private NaviLatLng endLocation, startLocation;
    private MyRadioGroup tabView; // tab
    /**
     * Index of the selected tab in tabCheckRes and tabIndViews; it starts on driving, which is 0.
     */
    private int lastTabPos = 0;
    /**
     * tabIndRes, tabCheckRes and tabIndViews are parallel arrays: index 0 is driving and index 1
     * is walking.
     */
    private int[] tabIndRes = {R.id.driveInd, R.id.walkInd}; // 指示符
    private int[] tabCheckRes = { R.id.rbDrive, R.id.rbWalk };
    private View[] tabIndViews = new View[2];
    /**
     * Driving strategy from strategyConvert. If that call throws, the field keeps its previous
     * value, which is 0 the first time.
     */
    private int strategy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.in_after, R.anim.out_after);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void init(Bundle savedInstanceState) {
        Intent intent = getIntent();
        CustomLocation destLocation = (CustomLocation) intent.getSerializableExtra("desLocation");
        curLocation = (CustomLocation) intent.getSerializableExtra("curLocation");

        // Both extras must be present, because their coordinates are read here with no null check.
        startLocation = new NaviLatLng(curLocation.getLatitude(), curLocation.getLongitude());
        endLocation   = new NaviLatLng(destLocation.getLatitude(), destLocation.getLongitude());

        // Each point is appended rather than replacing the list contents, so sList and eList each
        // gain one point per call.
        sList.add(startLocation); // 起点
        eList.add(endLocation);   // 终点

        initView();

        mAMapNaviView = (AMapNaviView) findViewById(R.id.map);
        mAMapNaviView.onCreate(savedInstanceState);
    }

    private void initView() {
        CustomTitleAdapter titleAdapter = new CustomTitleAdapter(MerchantNavigationActivity.this, R.layout.activity_nav_merchant,
                R.layout.title_simple, R.id.title);
        titleAdapter.enableBack(null, R.id.iv_myactivity_back);

        TextView textView = (TextView) titleAdapter.getTitleView().findViewById(R.id.tv_myactivity_title);
        textView.setText(R.string.nav_merchant_title);

        tabView = (MyRadioGroup) findViewById(R.id.rgTab);
        initTab();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mAMapNaviView.onResume()，重新绘制加载地图
        mAMapNaviView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        //在activity执行onPause时执行mAMapNaviView.onPause() ，暂停地图的绘制
        mAMapNaviView.onPause();
        super.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        mAMapNaviView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onInitNaviSuccess() {
        super.onInitNaviSuccess();

        try {
            // If strategyConvert throws, the driving route is still requested with whatever
            // strategy already holds.
            strategy = mAMapNavi.strategyConvert(true, false, false, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //计算路线
        mAMapNavi.calculateDriveRoute(sList, eList, mWayPointList, strategy);
    }

    private void initTab() {
        tabView.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MyRadioGroup group, int checkedId) {
                // Maps the checked radio id to its tab index; an id that matches neither tab falls
                // back to 0, driving.
                int pos = 0;
                int len = tabCheckRes.length;
                for (int i = 0; i < len; i++) {
                    int res = tabCheckRes[i];
                    if (res == checkedId) {
                        pos = i;
                        break;
                    }
                }

                // Checking the already selected tab does nothing, so no route is recalculated.
                if (pos != lastTabPos) {
                    changeNavType(pos);
                    lastTabPos = pos;
                }
            }
        });

        int len = tabIndViews.length;
        for (int i = 0; i < len; i++) {
            tabIndViews[i] = findViewById(tabIndRes[i]);
        }
    }

    /**
     * Hides the indicator at lastTabPos and shows the one at pos; this relies on the caller
     * updating lastTabPos only afterwards. It then recomputes the route: driving uses the strategy
     * from strategyConvert plus the waypoint list, and walking uses only the single start and end
     * points.
     */
    private void changeNavType(int pos) {
        View lastIndView = tabIndViews[lastTabPos];
        View indView = tabIndViews[pos];

        lastIndView.setVisibility(View.INVISIBLE);
        indView.setVisibility(View.VISIBLE);

        switch (pos) {
            case 0:
                try {
                    strategy = mAMapNavi.strategyConvert(true, false, false, false, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mAMapNavi.calculateDriveRoute(sList, eList, mWayPointList, strategy);
                break;
            case 1:
                mAMapNavi.calculateWalkRoute(startLocation, endLocation);
                break;
        }
    }
}
