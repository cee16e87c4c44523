/*
 * Stand-in for the base activity of a location-activity library that no registry serves:
 * startLocationUpdates starts updates from Android's LocationManager (GPS provider) with the
 * configured request, each fix arrives in onLocationChanged(Location), and stopLocationUpdates
 * stops them. c, m, q and v are the library's other callbacks; this stand-in raises none of them.
 */
package s0;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

public abstract class LocationBaseActivity extends AppCompatActivity implements LocationListener {
    private LocationManager locationManager;

    /** Replaces any running updates; without the location permission it starts none. */
    public void startLocationUpdates(LocationConfiguration config) {
        stopLocationUpdates();
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                config.locationRequest.getFastestInterval(), 0f, this, Looper.getMainLooper());
    }

    public void stopLocationUpdates() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    public abstract void c();

    public abstract void m();

    public abstract void q();

    public abstract void v();
}
