/*
 * Stand-in for the AMap navigation SDK (com.amap.api.navi; the served jar needs Android-only native
 * code and a privacy handshake, and fails on the JVM): the route planner, one per process until
 * destroy(). A listener added with addAMapNaviListener gets onInitNaviSuccess (posted to the main
 * thread, so after the caller's onCreate). calculateDriveRoute/calculateWalkRoute plan a route
 * (see AMapNaviPath) and report it to every listener, posted to the main thread.
 */
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {

    /** onCalculateRouteFailure: no start point. */
    public static final int ERROR_START_POINT = 3;
    /** onCalculateRouteFailure: no end point. */
    public static final int ERROR_END_POINT = 6;

    private static AMapNavi instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private AMapNaviPath naviPath;
    private int lastRouteId;

    private AMapNavi() {
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public void addAMapNaviListener(final AMapNaviListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    listener.onInitNaviSuccess();
                }
            }
        });
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /**
     * The strategy code of these preferences (bit flags in this order: avoid congestion 1, avoid
     * highways 2, avoid tolls 4, prefer highways 8, several routes 16). Preferring highways
     * cannot be combined with avoiding highways or tolls.
     */
    public int strategyConvert(boolean avoidCongestion, boolean avoidHighway, boolean avoidCost,
                               boolean prioritiseHighway, boolean multipleRoute) {
        if (prioritiseHighway && (avoidHighway || avoidCost)) {
            throw new IllegalArgumentException("preferring highways conflicts with avoiding highways or tolls");
        }
        return (avoidCongestion ? 1 : 0) | (avoidHighway ? 2 : 0) | (avoidCost ? 4 : 0)
                | (prioritiseHighway ? 8 : 0) | (multipleRoute ? 16 : 0);
    }

    /** Plans a driving route from the first start point through the way points to the first end point. */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints,
                                       int strategy) {
        if (from == null || from.isEmpty() || from.get(0) == null) {
            return fail(ERROR_START_POINT);
        }
        if (to == null || to.isEmpty() || to.get(0) == null) {
            return fail(ERROR_END_POINT);
        }
        List<NaviLatLng> points = new ArrayList<>();
        points.add(from.get(0));
        if (wayPoints != null) {
            for (NaviLatLng p : wayPoints) {
                if (p != null) {
                    points.add(p);
                }
            }
        }
        points.add(to.get(0));
        return succeed(new AMapNaviPath(points, false));
    }

    public boolean calculateWalkRoute(NaviLatLng from, NaviLatLng to) {
        if (from == null) {
            return fail(ERROR_START_POINT);
        }
        if (to == null) {
            return fail(ERROR_END_POINT);
        }
        List<NaviLatLng> points = new ArrayList<>();
        points.add(from);
        points.add(to);
        return succeed(new AMapNaviPath(points, true));
    }

    /** The last calculated route, or null. */
    public AMapNaviPath getNaviPath() {
        return naviPath;
    }

    /** No guidance runs in this stand-in; the planned route stays. */
    public void stopNavi() {
    }

    /** Drops the listeners and the route; the next getInstance makes a new planner. */
    public void destroy() {
        listeners.clear();
        naviPath = null;
        handler.removeCallbacksAndMessages(null);
        synchronized (AMapNavi.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    private boolean succeed(AMapNaviPath path) {
        naviPath = path;
        final int[] ids = {++lastRouteId};
        for (final AMapNaviListener listener : new ArrayList<>(listeners)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listeners.contains(listener)) {
                        listener.onCalculateRouteSuccess(ids);
                    }
                }
            });
        }
        return true;
    }

    private boolean fail(final int errorCode) {
        for (final AMapNaviListener listener : new ArrayList<>(listeners)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listeners.contains(listener)) {
                        listener.onCalculateRouteFailure(errorCode);
                    }
                }
            });
        }
        return false;
    }
}
