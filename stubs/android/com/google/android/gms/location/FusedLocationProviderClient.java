/*
 * Stand-in for Google Play services' FusedLocationProviderClient, which needs Play services on
 * the device: it takes its fixes from Android's own LocationManager (GPS provider) and hands each
 * one on to the callback. A callback that is registered again has its earlier request replaced.
 */
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

public class FusedLocationProviderClient {
    private final LocationManager locationManager;

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Fixes arrive on the given looper, or on the main looper when it is null.
     */
    @SuppressLint("MissingPermission")
    public void requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getFastestInterval(), 0f,
                callback.listener, looper != null ? looper : Looper.getMainLooper());
    }

    public void removeLocationUpdates(LocationCallback callback) {
        locationManager.removeUpdates(callback.listener);
    }
}
