package common;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.location.LocationRequest;

/**
 * Base of the screens that follow the device's location.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * High accuracy, every 10 seconds, at most every 5 seconds.
     */
    protected LocationRequest createLocationRequest() {
        return LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(10000)
                .setFastestInterval(5000);
    }
}
