/*
 * Stand-in for the configuration of a location-activity library that no registry serves: the
 * location request that a_2.j0 starts updates with. Built by e_2.
 */
package s0;

import com.google.android.gms.location.LocationRequest;

public final class d_2 {
    final LocationRequest locationRequest;

    d_2(LocationRequest locationRequest) {
        this.locationRequest = locationRequest;
    }
}
