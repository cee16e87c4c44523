/*
 * Stand-in for the configuration of a location-activity library that no registry serves: the
 * location request that LocationBaseActivity.startLocationUpdates starts updates with. Built by
 * LocationConfigurationBuilder.
 */
package s0;

import com.google.android.gms.location.LocationRequest;

public final class LocationConfiguration {
    final LocationRequest locationRequest;

    LocationConfiguration(LocationRequest locationRequest) {
        this.locationRequest = locationRequest;
    }
}
