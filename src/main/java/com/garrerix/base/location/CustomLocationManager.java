package com.garrerix.base.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * Continuous locating for one screen through AMap location (the engine the app bundles), from
 * startLocating until stopLocating. Every fix is passed to the listener as onLocated(true,
 * longitude, latitude); each failed attempt (no permission, no position) gives onLocated(false, 0,
 * 0) and locating goes on. Callbacks come on the main thread, never inside startLocating.
 */
public class CustomLocationManager {

    private static final long INTERVAL_MS = 2000;

    private final Context mContext;
    private AMapLocationClient mClient;
    private ICustomLocationListener mListener;
    private CustomLocation mCurLocation;
    private boolean mLocating;

    public CustomLocationManager(Context context) {
        mContext = context;
    }

    private AMapLocationClient createClient() {
        AMapLocationClient client = new AMapLocationClient(mContext);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(false);
        option.setInterval(INTERVAL_MS);
        client.setLocationOption(option);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                onFix(location);
            }
        });
        return client;
    }

    public void setLocationListener(ICustomLocationListener listener) {
        mListener = listener;
    }

    public void startLocating() {
        if (mLocating) {
            return;
        }
        mLocating = true;
        if (mClient == null) {
            mClient = createClient();
        }
        mClient.startLocation();
    }

    public void stopLocating() {
        mLocating = false;
        if (mClient != null) {
            mClient.stopLocation();
            mClient.onDestroy();
            mClient = null;
        }
    }

    /**
     * The last fix delivered; (0, 0), which callers treat as "not located", before the first one.
     */
    public CustomLocation getCurLocation() {
        return mCurLocation != null ? mCurLocation : new CustomLocation(0, 0);
    }

    private void onFix(AMapLocation location) {
        if (!mLocating || location == null) {
            return;
        }
        if (location.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
            if (mListener != null) {
                mListener.onLocated(false, 0, 0);
            }
            return;
        }
        mCurLocation = new CustomLocation(location.getLatitude(), location.getLongitude());
        if (mListener != null) {
            mListener.onLocated(true, location.getLongitude(), location.getLatitude());
        }
    }
}
