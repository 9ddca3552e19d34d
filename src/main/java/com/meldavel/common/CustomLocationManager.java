/*
 * Wraps one process-wide LocationManager bound to the application context. getCurLocation and
 * requestUpdates check permission first and return null or false instead of throwing, then walk
 * the enabled providers. Updates keep arriving until the same listener is passed to removeUpdates.
 */
package com.meldavel.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import java.util.List;

/**
 * Device location through the framework's LocationManager: permission check, the newest known fix
 * and continuous updates.
 */
public class CustomLocationManager {

    private static CustomLocationManager instance;
    private final Context mContext;
    private final LocationManager mLocationManager;

    private CustomLocationManager(Context context) {
        // Holding the application context keeps the singleton from retaining an activity. The
        // given context is used only when it has no application context.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The first caller's context fixes the instance, and contexts passed later are ignored.
     */
    public static synchronized CustomLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new CustomLocationManager(context);
        }
        return instance;
    }

    /**
     * True when fine or coarse location permission is granted.
     */
    public boolean isAllowAccessLocation() {
        return ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The newest last-known fix of all providers, or null without permission or fix.
     */
    @SuppressWarnings("MissingPermission")
    public Location getCurLocation() {
        if (mLocationManager == null || !isAllowAccessLocation()) {
            return null;
        }
        Location best = null;
        // Only enabled providers are asked, so an older fix from a disabled provider is never
        // returned.
        List<String> providers = mLocationManager.getProviders(true);
        for (String provider : providers) {
            try {
                Location location = mLocationManager.getLastKnownLocation(provider);
                // The newest fix by time wins regardless of accuracy. For example, a network fix
                // from 10 s ago beats a GPS fix from 5 min ago.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException e) {
                // permission withdrawn meanwhile
            }
        }
        return best;
    }

    /**
     * Starts updates from every enabled provider, delivered on the main thread.
     *
     * @return false when there is no permission or no enabled provider
     */
    @SuppressWarnings("MissingPermission")
    public boolean requestUpdates(LocationListener listener, long minTimeMs) {
        if (mLocationManager == null || !isAllowAccessLocation()) {
            return false;
        }
        boolean started = false;
        for (String provider : mLocationManager.getProviders(true)) {
            // The passive provider is skipped because it only relays fixes that other requests
            // produce.
            if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                continue;
            }
            try {
                // A minimum distance of 0 limits updates by time only. The listener is registered
                // on each enabled provider, so it may receive fixes from several providers.
                mLocationManager.requestLocationUpdates(provider, minTimeMs, 0, listener, Looper.getMainLooper());
                started = true;
            } catch (SecurityException | IllegalArgumentException e) {
                // A failing provider is logged and skipped, and the result is true if at least one
                // provider started.
                e.printStackTrace();
            }
        }
        return started;
    }

    public void removeUpdates(LocationListener listener) {
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(listener);
        }
    }
}
