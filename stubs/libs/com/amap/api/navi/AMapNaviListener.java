/*
 * Stand-in for the AMap navigation SDK (com.amap.api.navi; the served jar needs Android-only native
 * code and a privacy handshake, and fails on the JVM): the callbacks of AMapNavi, all on the main
 * thread. onInitNaviSuccess follows addAMapNaviListener; a route calculation ends with
 * onCalculateRouteSuccess (the route is then AMapNavi.getNaviPath()) or onCalculateRouteFailure.
 */
package com.amap.api.navi;

public interface AMapNaviListener {

    void onInitNaviSuccess();

    void onInitNaviFailure();

    void onCalculateRouteSuccess(int[] routeIds);

    /** errorCode: AMapNavi.ERROR_START_POINT or AMapNavi.ERROR_END_POINT. */
    void onCalculateRouteFailure(int errorCode);
}
