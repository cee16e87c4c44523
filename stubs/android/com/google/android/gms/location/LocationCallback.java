/*
 * Stand-in for Google Play services' LocationCallback: what FusedLocationProviderClient calls
 * with each fix.
 */
package com.google.android.gms.location;

import android.location.LocationListener;

import java.util.Collections;

public abstract class LocationCallback {
    /** Its one registration with the LocationManager, so that a second request replaces the first. */
    final LocationListener listener = location -> onLocationResult(LocationResult.create(Collections.singletonList(location)));

    public void onLocationResult(LocationResult result) {
    }
}
