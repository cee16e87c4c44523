/*
 * Stand-in for Google Play services' LocationCallback: what FusedLocationProviderClient calls
 * with each fix.
 */
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
