/*
 * Stand-in for the configuration builder of a location-activity library that no registry serves:
 * setLocationRequest(request) sets the location request, build() builds the LocationConfiguration.
 */
package s0;

import com.google.android.gms.location.LocationRequest;

public final class LocationConfigurationBuilder {
    private LocationRequest locationRequest = LocationRequest.create();

    public LocationConfigurationBuilder setLocationRequest(LocationRequest locationRequest) {
        this.locationRequest = locationRequest;
        return this;
    }

    public LocationConfiguration build() {
        return new LocationConfiguration(locationRequest);
    }
}
