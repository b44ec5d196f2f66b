/*
 * Hands a listener the device's position, built from whichever enabled system provider holds the
 * newest last-known fix; it never asks for a new fix. One instance is kept per process, on the
 * application context when there is one. requestLocation answers on the caller's thread and calls
 * exactly one of onSuccess or onFailed before it returns.
 */
package com.brivazo.lbs;

import android.content.Context;

/**
 * Gives the device's position: the newest last-known fix of the system's location providers.
 */
public class LocationManager {

    public interface OnGetLocationListener {
        void onSuccess(Location location);

        void onFailed(String failMsg);
    }

    private static LocationManager sInstance;

    private final Context mContext;

    public static synchronized LocationManager getInstance(Context context) {
        if (sInstance == null) {
            // The application context is stored when there is one, and a context passed on any
            // later call is ignored.
            sInstance = new LocationManager(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    private LocationManager(Context context) {
        mContext = context;
    }

    public void requestLocation(OnGetLocationListener listener) {
        android.location.LocationManager system =
                (android.location.LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (system == null) {
            listener.onFailed("no location service");
            return;
        }
        android.location.Location best = null;
        try {
            // Only enabled providers are read, and a newer getTime wins: of two fixes taken at
            // times 1000 and 2000, the one at 2000 is kept.
            for (String provider : system.getProviders(true)) {
                android.location.Location fix = system.getLastKnownLocation(provider);
                if (fix != null && (best == null || fix.getTime() > best.getTime())) {
                    best = fix;
                }
            }
        } catch (SecurityException e) {
            // Reading last-known fixes without location permission throws SecurityException, and
            // that ends the request as a failure even when an earlier provider already gave a fix.
            listener.onFailed("no location permission");
            return;
        }
        if (best == null) {
            listener.onFailed("location unknown");
            return;
        }
        // Only coordinates, altitude and accuracy are filled; the address fields stay null.
        Location location = new Location();
        // Degrees become rounded millionths, so 31.2304167 turns into 31230417.
        location.latitude = (int) Math.round(best.getLatitude() * 1e6);
        location.longitude = (int) Math.round(best.getLongitude() * 1e6);
        location.altitude = best.getAltitude();
        location.accuracy = best.getAccuracy();
        listener.onSuccess(location);
    }
}
