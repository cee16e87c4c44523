/*
 * Shows a map with a marker at the device's latest fix and, when the location button is tapped,
 * posts that fix to the server once. onResume starts high-accuracy updates through the inherited
 * startLocationUpdates, and each fix arrives in onLocationChanged, which stores the coordinates,
 * reverse-geocodes them into the marker title and recentres the map. tap_location sets tapPending
 * and restarts updates; the next fix then calls onComplete through pingListener, which clears the
 * flag and sends the mobile number, coordinates and device details. onCreate must run first, since
 * it sets the marker bitmap and pingListener that onLocationChanged relies on.
 */
package in.dravitec.hrmssundirect;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import in.dravitec.hrmssundirect.activity.MobileNumberActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import app.api.AppConfig;
import app.api.Callback;
import app.api.PrefsHelper;
import network.ServiceClient;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import cz.msebera.android.httpclient.Header;

public class MainActivity extends s0.LocationBaseActivity implements OnMapReadyCallback, Callback {

    /**
     * Static, so the last fix outlives this activity instance and is what onComplete sends; both
     * are 0.0 until a fix arrives.
     */
    private static double latitude, longitude;
    /**
     * Null until onMapReady runs; onLocationChanged skips the marker while it is null, so early
     * fixes only update the coordinates and show the toast.
     */
    private GoogleMap googleMap;
    /**
     * Scaled once in onCreate to 100 by 100 pixels and reused for every marker.
     */
    Bitmap markerBitmap;
    /**
     * Set to this activity in onCreate; onLocationChanged calls it to send the ping.
     */
    Callback pingListener;
    /**
     * True from a tap on the location button until onComplete runs, so each tap sends one ping, on
     * the next fix only.
     */
    boolean tapPending = false;

    private s0.LocationConfiguration locationConfiguration;
    private LocationRequest locationRequest;
    /**
     * Fastest interval in milliseconds for both requests: updates come about every 10 s but never
     * faster than every 2 s.
     */
    private long updateIntervalMs =2000;

    private String source="LOCATION";


    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap =googleMap;
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        LatLng chennai_location = new LatLng(13.067439, 80.237617);
        // The camera jumps to a fixed starting point and animates to zoom 15 there; the first fix
        // later moves it to the device at zoom 17.
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(chennai_location));
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(chennai_location, 15));

    }

    @Override
    public void onLocationChanged(Location location) {


        // Stored before the ping check so onComplete, which reads these fields, sends this fix
        // rather than the previous one.
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        LatLng latLng = new LatLng(latitude, longitude);
        // a tap on the location button asked for a ping with the next fix
        if(tapPending)
            pingListener.onComplete();

        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        List<Address> addresses = null;

        try {
            // Synchronous lookup of at most one address; it blocks this callback until the
            // geocoder answers.
            addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        } catch (IOException e) {
            // geocoder unavailable; the address stays unknown
        } catch (IllegalArgumentException eror) {
            // invalid coordinates; the address stays unknown
        }

        String addressText;

        // A null list (lookup threw) and an empty list both fall back to the "No Address" title.
        if (addresses != null && addresses.size() > 0) {
            Address address = addresses.get(0);
            List<String> addressList = new ArrayList<>();

            // The index runs up to and including getMaxAddressLineIndex; when the address has no
            // lines that index is -1, the loop is skipped and the title becomes an empty string.
            for (int idx = 0; idx <= address.getMaxAddressLineIndex(); idx++) {
                addressList.add(address.getAddressLine(idx));
            }
            // Lines are joined with the platform line separator, so lines "A" and "B" give a
            // two-line marker title.
            addressText = TextUtils.join(System.getProperty("line.separator"), addressList);
        } else {
            addressText = "No Address";
        }

        if (googleMap != null) {
            // Clearing first leaves only the newest marker on the map.
            googleMap.clear();
            googleMap.addMarker(new MarkerOptions().position(latLng).title(addressText).icon(BitmapDescriptorFactory.fromBitmap(markerBitmap)));

            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
        }

        Toast.makeText(this, "Latitude:" + latitude + " Longitude: " + longitude, Toast.LENGTH_SHORT).show();

    }

    @Override
    public void c() {

    }

    @Override
    public void m() {

    }

    @Override
    public void q() {

    }

    @Override
    public void onComplete() {
        // Cleared before the request goes out, so fixes arriving while it is pending send no
        // second ping.
        tapPending = false;

        RequestParams requestParams = new RequestParams();
        requestParams.put("mobile", PrefsHelper.getPreference(this,AppConfig.mobileNumberKey));
        // Sent as "lat,lng", e.g. latitude 12.5 and longitude 77.25 give "12.5,77.25".
        requestParams.put("coordinates", latitude+","+longitude);
        requestParams.put("device_dt",AppConfig.getDeviceInfo(this));
        // Asynchronous; only onSuccess is overridden, and it toasts the whole JSON reply.
        ServiceClient.call(MainActivity.this, "Insert_User_ping_address", requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }



            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject arrResult) {
                super.onSuccess(statusCode, headers, arrResult);

                Toast.makeText(MainActivity.this, arrResult.toString(), Toast.LENGTH_SHORT).show();
            }

        });

    }

    @Override
    public void v() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later in onMapReady; fixes before then are handled without drawing.
        mapFragment.getMapAsync(this);

        Bitmap bitmap = ((BitmapDrawable) getResources()
                .getDrawable(R.drawable.marker)).getBitmap();
        // The last argument false scales without filtering.
        markerBitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, false);

        pingListener = this;

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends location updates once the activity is destroyed.
        stopLocationUpdates();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_logout) {
            // Clears the stored preferences, including the mobile number each ping sends.
            PrefsHelper.clearPreferences(MainActivity.this);

            Intent i = new Intent(MainActivity.this, MobileNumberActivity.class);
            // These flags start the mobile number screen in a fresh task, removing this activity
            // from the back stack.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        }

        // Returns true for every item, logout or not.
        return true;
    }
     @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on each resume: high accuracy, updates about every 10 s, never faster than every
        // 2 s.
        locationRequest = new LocationRequest()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(10000)
                .setFastestInterval(updateIntervalMs);

        locationConfiguration = new s0.LocationConfigurationBuilder()
                .setLocationRequest(locationRequest)
                .build();
        startLocationUpdates(locationConfiguration);

    }

    public void tap_location(View view)
    {

        // Set before the request starts so the first fix from it triggers the ping.
        tapPending = true;
        // Balanced power accuracy, unlike the high-accuracy request from onResume, with the same
        // 10 s and 2 s intervals.
        LocationRequest tapRequest = new LocationRequest()
                .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                .setInterval(10000)
                .setFastestInterval(updateIntervalMs);

        startLocationUpdates(new s0.LocationConfigurationBuilder()
                .setLocationRequest(tapRequest)
                .build());

    }

}
