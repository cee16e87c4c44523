/*
 * Stand-in for Google Play services' LocationServices: it hands out the LocationManager-backed
 * FusedLocationProviderClient.
 */
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {
    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
