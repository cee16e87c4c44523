package common;

import android.location.Location;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

/**
 * Base of the screens that follow the device's location.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * The screen's one location callback: requesting updates again replaces its earlier request,
     * and they stop while the screen is paused, until its onResume requests them again.
     */
    protected LocationCallback locationCallback;

    /**
     * High accuracy, every 10 seconds, at most every 5 seconds.
     */
    protected LocationRequest createLocationRequest() {
        return LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(10000)
                .setFastestInterval(5000);
    }

    /**
     * Whether the fix lies within 100 metres of the place: fixes of one spot scatter by some metres.
     */
    protected static boolean isNear(Location location, double latitude, double longitude) {
        float[] metres = new float[1];
        Location.distanceBetween(location.getLatitude(), location.getLongitude(), latitude, longitude, metres);
        return metres[0] <= 100;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (locationCallback != null) {
            LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(locationCallback);
        }
    }
}
