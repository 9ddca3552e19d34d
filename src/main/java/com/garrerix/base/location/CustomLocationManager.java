package com.garrerix.base.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Continuous locating for one screen, from startLocating until stopLocating. Every fix is passed to
 * the listener as onLocated(true, longitude, latitude); without permission or an enabled provider it
 * gets onLocated(false, 0, 0) once. Callbacks come on the main thread, never inside startLocating.
 */
public class CustomLocationManager {

    private static final long MIN_TIME_MS = 2000;

    private final com.meldavel.common.CustomLocationManager mDevice;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ICustomLocationListener mListener;
    private CustomLocation mCurLocation;
    private boolean mLocating;

    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onFix(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public CustomLocationManager(Context context) {
        mDevice = com.meldavel.common.CustomLocationManager.getInstance(context);
    }

    public void setLocationListener(ICustomLocationListener listener) {
        mListener = listener;
    }

    public void startLocating() {
        if (mLocating) {
            return;
        }
        mLocating = true;
        if (!mDevice.requestUpdates(mLocationListener, MIN_TIME_MS)) {
            mLocating = false;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onLocated(false, 0, 0);
                    }
                }
            });
            return;
        }
        // A known fix answers at once; updates follow as they come.
        final Location last = mDevice.getCurLocation();
        if (last != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onFix(last);
                }
            });
        }
    }

    public void stopLocating() {
        mLocating = false;
        mHandler.removeCallbacksAndMessages(null);
        mDevice.removeUpdates(mLocationListener);
    }

    /**
     * The last fix delivered, or null before the first one.
     */
    public CustomLocation getCurLocation() {
        return mCurLocation;
    }

    private void onFix(Location location) {
        if (!mLocating || location == null) {
            return;
        }
        mCurLocation = new CustomLocation(location.getLatitude(), location.getLongitude());
        if (mListener != null) {
            mListener.onLocated(true, location.getLongitude(), location.getLatitude());
        }
    }
}
