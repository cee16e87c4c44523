/*
 * Stand-in for the configuration builder of a location-activity library that no registry serves:
 * b(request) sets the location request, a() builds the d_2.
 */
package s0;

import com.google.android.gms.location.LocationRequest;

public final class e_2 {
    private LocationRequest locationRequest = LocationRequest.create();

    public e_2 b(LocationRequest locationRequest) {
        this.locationRequest = locationRequest;
        return this;
    }

    public d_2 a() {
        return new d_2(locationRequest);
    }
}
