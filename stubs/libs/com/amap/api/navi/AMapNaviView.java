/*
 * Stand-in for the AMap navigation SDK (com.amap.api.navi; the served jar needs Android-only native
 * code and a privacy handshake, and fails on the JVM): the navigation map view. It draws no map:
 * from onCreate to onDestroy it follows the process's AMapNavi and shows the last calculated route
 * as a line of text (travel mode, length, time); a failed calculation shows the error code.
 */
package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.navi.model.AMapNaviPath;

import java.util.Locale;

public class AMapNaviView extends FrameLayout {

    private TextView routeText;
    private AMapNavi navi;
    private boolean resumed;

    private final AMapNaviListener routeListener = new AMapNaviListener() {
        @Override
        public void onInitNaviSuccess() {
        }

        @Override
        public void onInitNaviFailure() {
        }

        @Override
        public void onCalculateRouteSuccess(int[] routeIds) {
            showRoute(navi == null ? null : navi.getNaviPath());
        }

        @Override
        public void onCalculateRouteFailure(int errorCode) {
            routeText.setText(String.format(Locale.ROOT, "No route (error %d)", errorCode));
        }
    };

    public AMapNaviView(Context context) {
        super(context);
        init();
    }

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AMapNaviView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        routeText = new TextView(getContext());
        routeText.setGravity(Gravity.CENTER);
        addView(routeText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void onCreate(Bundle savedInstanceState) {
        navi = AMapNavi.getInstance(getContext().getApplicationContext());
        navi.addAMapNaviListener(routeListener);
        showRoute(navi.getNaviPath());
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        if (navi != null) {
            navi.removeAMapNaviListener(routeListener);
            navi = null;
        }
    }

    private void showRoute(AMapNaviPath path) {
        if (path == null) {
            routeText.setText("");
            return;
        }
        routeText.setText(String.format(Locale.ROOT, "%s %.1f km, %d min", path.isWalk() ? "Walk" : "Drive",
                path.getAllLength() / 1000.0, Math.round(path.getAllTime() / 60.0)));
    }
}
