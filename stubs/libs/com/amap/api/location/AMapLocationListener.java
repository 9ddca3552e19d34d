/*
 * Stand-in for the AMap location SDK (com.amap.api.location; the served jar gets no fix on the
 * JVM): receives the results of an AMapLocationClient.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
