/*
 * Shows the user's position on a map, loads nearby outlets from the server as markers, and lets
 * the user send a location-stamped attendance record for the first outlet the server returned.
 * Each resume starts fused location updates and asks for the map again. The first location fix
 * triggers an outlet fetch and zooms the camera, and later fixes only refresh lastLocation. The
 * outlet fetch, attendance save and PIN change each build their own Retrofit client, send the
 * stored mobile number (the fetch and save also send the fix as 'latitude,longitude' text), and
 * report results through toasts. The navigation drawer and options menu open other screens, log
 * out, refresh, or change the PIN.
 */
package in.dravitec.hrmssundirect.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.navigation.NavigationView;

import common.ApiClientFactory;
import common.BaseActivity;
import common.LoadingDialog;

import app.api.ApiService;
import app.api.AppConfig;

import in.dravitec.hrmssundirect.R;
import in.dravitec.hrmssundirect.models.service_camp.ServiceCampData;

import java.util.concurrent.TimeUnit;

import status.StatusResponse;

import geodata.OutletLocation;
import geodata.OutletResponse;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.MarkerOptions;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The activity is its own OnMapReadyCallback, so both onCreate and onResume hand itself to
 * getMapAsync.
 */
public class MapsActivity extends  BaseActivity implements OnMapReadyCallback {
    private static final String logTag = MapsActivity.class.getSimpleName();
    /**
     * Null until onMapReady runs; every map call below checks it, because location results and
     * server responses can arrive before the map is ready.
     */
    private GoogleMap mapController;
    SupportMapFragment mapFragment;
    ProgressBar progressBar;
    Toolbar toolbar;
    AppCompatTextView versionText;
    RelativeLayout mapsLayout;
    View mapView;
    NavigationView navView;
    DrawerLayout drawerLayout;
    ActionBarDrawerToggle drawerToggle;
    /**
     * Latest fix from the location callback; null until the first one arrives, and fetchOutlets,
     * sendTrackingData and the update button all do nothing while it is null.
     */
    Location lastLocation;
    /**
     * Supplies the stored mobile number, user ID and name read throughout this screen; logout
     * clears it.
     */
    ApiClientFactory session = ApiClientFactory.getInstance(this);
    AppCompatTextView nameText, userIdText;
    String userName, employeeId;
    String currentLatLngText;
    Button updateButton;
    /**
     * selectedOutletId stays empty until an outlet fetch succeeds, so an attendance send before
     * that passes an empty outlet ID.
     */
    String selectedOutletId = "", remarks = "";
    private LoadingDialog loadingDialog;
    /**
     * Set after the first location result so that only that result fetches outlets and zooms;
     * nothing in this class sets it back to false, so later fetches come from onResume and the
     * refresh item.
     */
    boolean locationReceived = false;


    /**
     * Registers the screen's fused location callback; a later call replaces its request.
     */
    private void startLocationUpdates() {
        // The callback is built once and reused, so repeat calls from onResume and refresh
        // register the same object rather than stacking new ones.
        if (locationCallback == null) locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                lastLocation = locationResult.getLastLocation();
                // Because lastLocation was just set, the fetchOutlets call below passes its null
                // check; on a first launch, onResume's own fetchOutlets returns early, so this is
                // the call that loads the markers.
                if (!locationReceived) {
                    fetchOutlets();
                    LatLng latLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                    if (mapController != null) {
                        mapController.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
                    }
                }
                locationReceived = true;
                Log.d(logTag, "onLocationResult: " + lastLocation);
            }
        };
        FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // Without fine-location permission this returns quietly and requests no updates. The
        // permission is asked for in onMapReady, and updates start on a later call such as onResume
        // or the refresh item.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // A null Looper delivers results on the calling thread's looper, here the main thread, so
        // the callback can touch views and the map directly.
        fusedLocationClient.requestLocationUpdates(createLocationRequest(), locationCallback, null);
    }

    /**
     * Posts the current 'latitude,longitude', the given outlet ID and the remarks to
     * saveAttendance, keeping the loading dialog up until a response or failure comes back.
     */
    private void sendTrackingData(String outletId, String remarks) {
        Log.d(logTag, "saveData: " + outletId + "  " + remarks);
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConfig.baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiService apiService = retrofit.create(ApiService.class);


        // The client is already built at this point, but with no fix nothing is sent and no
        // message is shown.
        if (lastLocation == null) {
            return;
        }
        // Example: latitude 12.5 and longitude 77.25 give the text '12.5,77.25'; fetchOutlets
        // builds the same format.
        currentLatLngText = lastLocation.getLatitude() + "," + lastLocation.getLongitude();
        try {
            loadingDialog.show();
            Call<StatusResponse> call = apiService.saveAttendance(session.getValue(AppConfig.mobileNumberKey), currentLatLngText, outletId, remarks);
            call.enqueue(new Callback<StatusResponse>() {
                @Override
                public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                    Log.d(logTag, "onResponse: " + response.isSuccessful());
                    loadingDialog.dismiss();
                    try {
                        // A non-200 reply, a null body or an empty data list shows the generic
                        // message; an exception inside the block is only printed.
                        if (response.body() != null && response.code() == 200 && response.body().getData() != null
                                && response.body().getData().size() > 0) {
                            // Both branches show the server's message, so a rejected save looks
                            // the same to the user as an accepted one apart from its wording.
                            if (response.body().getData().get(0).getStatus().equals("Y")) {
                                try {
                                    Toast.makeText(MapsActivity.this, "" +response.body().getData().get(0).getMessage(), Toast.LENGTH_SHORT).show();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    Toast.makeText(MapsActivity.this, "" +response.body().getData().get(0).getMessage(), Toast.LENGTH_SHORT).show();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            Toast.makeText(MapsActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<StatusResponse> call, Throwable t) {
                    // A network failure only dismisses the dialog and logs; the user gets no
                    // toast.
                    loadingDialog.dismiss();
                    Log.d(logTag, "onResponse: " );
                }
            });
        }catch (Exception e){
            // If building or enqueuing the call throws, the dialog shown above is closed so it
            // does not stay on screen.
            loadingDialog.dismiss();
        }

    }

    /**
     * The dialog cannot be cancelled, so back and outside taps do nothing; the user must choose
     * between the store listing and leaving this screen.
     */
    private void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Update the latest version!");
        builder.setTitle("Update");
        builder.setCancelable(false).setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                try {
                    // Opens the store app's listing for this package; if no app handles that
                    // scheme, the catch opens the same listing as a web page.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                // Cancel finishes the activity, so the user cannot keep using this screen without
                // updating.
                finish();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Sends the PIN change for the stored mobile number and user ID, showing the progress bar
     * while the call runs.
     */
    private void changePassword(String oldPin, String pin) {
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConfig.baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiService apiService = retrofit.create(ApiService.class);

        Log.d(logTag, "changePassord: " + session.getValue(AppConfig.mobileNumberKey) + "  " + session.getValue(AppConfig.userIdKey));
        // The new PIN is passed before the old one, the reverse of this method's parameter order.
        Call<StatusResponse> call = apiService.changePassword(session.getValue(AppConfig.mobileNumberKey), session.getValue(AppConfig.userIdKey), pin, oldPin);
        try {
            progressBar.setVisibility(View.VISIBLE);
            call.enqueue(new Callback<StatusResponse>() {
                @Override
                public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                    Log.d(logTag, "onResponse: " + response.isSuccessful());
                    progressBar.setVisibility(View.GONE);
                    // Non-200 or null-body replies only hide the bar; an empty data list throws
                    // inside the try and is only printed.
                    if (response.body() != null && response.code() == 200) {
                        try {
                            if (response.body().getData().get(0).getStatus().equals("Y")) {
                                Toast.makeText(MapsActivity.this, "Password changed successfully", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(MapsActivity.this, ""+response.body().getData().get(0).getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<StatusResponse> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    Log.d(logTag, "onResponse: ");
                }
            });
        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server for outlets near the last fix and redraws them as markers, or shows the
     * update prompt or a server message instead.
     */
    private void fetchOutlets() {
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConfig.baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiService apiService = retrofit.create(ApiService.class);


        if (lastLocation == null) {
            return;
        }
        try {
            String location = lastLocation.getLatitude() + "," + lastLocation.getLongitude();
            Log.d(logTag, "getGeodata: " + location + " " + session.getValue(AppConfig.mobileNumberKey));
            // The third argument is the fixed text '43'.
            Call<OutletResponse> call = apiService.getGeoFencingData(location, session.getValue(AppConfig.mobileNumberKey),
                    String.valueOf(43));
            progressBar.setVisibility(View.VISIBLE);
            call.enqueue(new Callback<OutletResponse>() {
                @Override
                public void onResponse(Call<OutletResponse> call, Response<OutletResponse> response) {
                    progressBar.setVisibility(View.GONE);
                    Log.d(logTag, "onResponse: " + response.isSuccessful());
                    if (mapController != null) {
                        // Markers are cleared on any response, even an error, before new ones are
                        // drawn; onFailure leaves the old markers in place.
                        mapController.clear();
                    }
                    if (response.isSuccessful() && response.code() == 200 &&
                            response.body() != null) {
                        try {
                            // An UPDATE message on the first status, in any letter case, opens the
                            // update dialog and skips marker drawing; an empty status list throws
                            // here, is printed, and the next block still runs.
                            if (response.body().getStatuses() != null && response.body().getStatuses().get(0).getMessage()
                                    .equalsIgnoreCase("UPDATE")) {
                                showUpdateDialog();
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (response.body().getStatuses() != null && response.body().getStatuses().get(0).getStatus()
                                    .equalsIgnoreCase("Y")) {
                                // The first location's code becomes the outlet ID the update
                                // button sends; tapping a marker does not change it.
                                selectedOutletId = response.body().getLocations().get(0).getCode();
                                for (OutletLocation outletLocation : response.body().getLocations()) {
                                    // Coordinates are 'lat,lng' text, so '12.9,77.6' splits into
                                    // 12.9 and 77.6. A value without a comma or with a non-number
                                    // throws, the catch prints it, and markers for the remaining
                                    // locations are not drawn.
                                    String[] outletLatLngtext = outletLocation.getCoordinates().split(",");
                                    Log.d(logTag, "onResponse: " + outletLatLngtext[0] + "  " + outletLatLngtext[1]);
                                    LatLng latLng = new LatLng(Double.parseDouble(outletLatLngtext[0]), Double.parseDouble(outletLatLngtext[1]));
                                    if (mapController != null) {
                                        // The title joins name and code, so name Depot and code A7
                                        // give 'Depot(A7)'.
                                        mapController.addMarker(new MarkerOptions().position(latLng)
                                                .title(outletLocation.getName() + "(" + outletLocation.getCode() + ")"));
                                    }
                                }
                            } else {
                                // A first status other than Y shows the server's message and draws
                                // no markers.
                                Toast.makeText(MapsActivity.this, "" + response.body().getStatuses().get(0).getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            // For an unsuccessful HTTP status Retrofit leaves body() null, so that
                            // case shows the no-outlets text.
                            if (response.body() != null && response.body().getStatuses() != null) {
                                Toast.makeText(MapsActivity.this, "" + response.body().getStatuses().get(0).getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(MapsActivity.this, "No Outlets found near you!", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<OutletResponse> call, Throwable t) {
                    // A network failure only hides the progress bar; no message is shown.
                    progressBar.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // Stored before the permission check so the marker and camera calls elsewhere work even
        // while permission is still pending.
        mapController = map;

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            // 18 is the request code. When the permission dialog closes, the activity resumes, and
            // onResume's getMapAsync brings control back here to enable the layer.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    18);
        } else {
            if (mapController != null) {
                // The my-location layer needs the fine-location permission, hence the check above.
                mapController.setMyLocationEnabled(true);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds the drawer, toolbar and map and wires the update button; location updates and
        // outlet loading start in onResume, which runs after this.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        versionText = findViewById(R.id.app_version);
        versionText.setText("App Version: 3.0.43");
        navView = findViewById(R.id.navview);
        View header = navView.getHeaderView(0);
        drawerLayout = findViewById(R.id.drawer);
        Menu drawerMenu = navView.getMenu();
        // Users whose stored ID is in this list see the view_report item instead of pli_screen;
        // everyone else gets the reverse.
        if (session.getValue(AppConfig.userIdKey).equals("15") || session.getValue(AppConfig.userIdKey).equals("363") || session.getValue(AppConfig.userIdKey).equals("980036") ||
                session.getValue(AppConfig.userIdKey).equals("803268") || session.getValue(AppConfig.userIdKey).equals("801138") || session.getValue(AppConfig.userIdKey).equals("801431")
        || session.getValue(AppConfig.userIdKey).equals("803017") || session.getValue(AppConfig.userIdKey).equals("803017")) {
            drawerMenu.findItem(R.id.pli_screen).setVisible(false);
            drawerMenu.findItem(R.id.view_report).setVisible(true);
        }else {
            drawerMenu.findItem(R.id.pli_screen).setVisible(true);
            drawerMenu.findItem(R.id.view_report).setVisible(false);
        }
        // A separate list chooses between other_visit1 and mdu_screen, so one user can match both
        // lists.
        if (session.getValue(AppConfig.userIdKey).equals("800826") || session.getValue(AppConfig.userIdKey).equals("801774")
                || session.getValue(AppConfig.userIdKey).equals("802393") || session.getValue(AppConfig.userIdKey).equals("803017")) {
            drawerMenu.findItem(R.id.other_visit1).setVisible(false);
            drawerMenu.findItem(R.id.mdu_screen).setVisible(true);
        } else {
            drawerMenu.findItem(R.id.other_visit1).setVisible(true);
            drawerMenu.findItem(R.id.mdu_screen).setVisible(false);
        }
        nameText = header.findViewById(R.id.username);
        userIdText = header.findViewById(R.id.userid);
        userName = session.getValue(AppConfig.usernameKey);
        employeeId = session.getValue(AppConfig.userIdKey);
        nameText.setText("Name : " + userName);
        userIdText.setText("Emp ID: " + employeeId);


        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.menu_list_show);
        loadingDialog = new LoadingDialog(this);

        try {
            // getOverflowIcon may return null; the empty catch then leaves the icon untinted.
            Drawable drawable = toolbar.getOverflowIcon();
            drawable.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
        }catch (Exception e){

        }

        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) {
            // This activity is the map callback, so onMapReady runs once the map is ready.
            mapFragment.getMapAsync(this);
        }

        progressBar = findViewById(R.id.progressBar);

        updateButton = findViewById(R.id.updateBtn);
        mapsLayout = findViewById(R.id.relative_maps);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(logTag, "onClick: " + selectedOutletId);
                // With no fix yet the button does nothing and shows no message.
                if (lastLocation == null) {
                    return;
                }
                LatLng latLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                if (mapController != null) {
                    mapController.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
                }
                // Sends whichever outlet the last successful fetch chose, or empty text if no
                // fetch has succeeded yet.
                sendTrackingData(selectedOutletId, "");

            }
        });
        mapView = mapFragment.getView();


        // The drawer then has two listeners, this one refreshing the options menu and the toggle
        // below updating the navigation icon.
        setupDrawer();
        // Tying the toggle to the toolbar makes its navigation icon open and close the drawer;
        // syncState matches the icon to the drawer's current state.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open, R.string.close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        navView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.service_camp1:
                        startActivity(new Intent(MapsActivity.this, ServiceCampData.class));
                        break;
                    case R.id.set_location1:
                        startActivity(new Intent(MapsActivity.this, DealerListActivity.class));
                        break;
                    case R.id.check_attendance1:
                        startActivity(new Intent(MapsActivity.this, EmployeeAttendanceActivity.class));
                        break;
                    case R.id.customer_visit1:
                        startActivity(new Intent(MapsActivity.this, CustomerDataLoad.class));
                        break;

                    case R.id.other_visit1:
                        startActivity(new Intent(MapsActivity.this, OtherVisit.class));
                        break;
                    case R.id.mdu_screen:
                        startActivity(new Intent(MapsActivity.this, MduScreen.class));
                        break;
                    case R.id.view_report:
                        startActivity(new Intent(MapsActivity.this, ViewReport.class));
                        break;
                    case R.id.pli_screen:
                        startActivity(new Intent(MapsActivity.this, KraReport.class));
                        break;
                    default:
                        // An unknown item returns at once, leaving the drawer open.
                        return true;

                }
                // The drawer closes only after one of the listed screens has been started.
                drawerLayout.closeDrawer(Gravity.START);
                return true;
            }
        });


    }

    /**
     * Refreshes the options menu whenever the drawer opens or closes.
     */
    private void setupDrawer() {
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                invalidateOptionsMenu();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_refresh, menu);
        // Returning true shows the inflated menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        switch (id) {
            // Logout asks for confirmation first; Cancel leaves the session untouched.
            case R.id.menu_logout:
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);

                builder1.setTitle("Field Tracker");
                builder1.setMessage("Are You sure to logout?");
                builder1.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                              //clear the session
                                session.putString(AppConfig.mobileNumberKey, "");
                                // After clearing, the mobile-number screen starts and finish
                                // removes this one, so back does not return to the map.
                                session.clear();
                                Intent i = new Intent(MapsActivity.this,MobileNumberActivity.class);
                                startActivity(i);
                                finish();

                            }
                        });
                builder1.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                            }
                        });


                AlertDialog alert = builder1.create();
                alert.show();
                break;
            case R.id.home_refresh:
                // Re-registers updates, which also starts them once permission has been granted,
                // then zooms to the current fix if there is one and refetches the outlets.
                startLocationUpdates();
                if (lastLocation != null) {
                    LatLng currentLatLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                    if (mapController != null) {
                        mapController.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 18));
                    }
                }
                // With no fix yet this returns early, and the first location result does the fetch
                // instead.
                fetchOutlets();
                break;
            case R.id.home_location:
                LayoutInflater inflater = LayoutInflater.from(this);
                View edittextview = inflater.inflate(R.layout.text_entry, null);

                final EditText pwd = edittextview.findViewById(R.id.password);
                final EditText cnfpwd = edittextview.findViewById(R.id.cnfpassword);
                final EditText oldPwd = edittextview.findViewById(R.id.oldpassword);

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(R.drawable.ic_mode_edit_black_24dp).setTitle("Change password").setView(edittextview).setPositiveButton("Change", new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                // Only the trimmed length of the new PIN is checked here: '123' is
                                // refused, and '1234' with confirmation '1243' gives the mismatch
                                // message. The dialog closes after the button either way, so the
                                // user must reopen it to try again.
                                if (pwd.getText().toString().trim().length() != 4) {
                                    Toast.makeText(MapsActivity.this, "PIN must be 4 digits long!", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (pwd.getText().toString().trim().equals(cnfpwd.getText().toString().trim())) {

                                        // The trimmed old and new PINs go to changePassword; the
                                        // confirmation is used only for the comparison above.
                                        changePassword(oldPwd.getText().toString().trim(), pwd.getText().toString().trim());
                                    } else {
                                        Toast.makeText(MapsActivity.this, "Password Mismatch!!!", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.show();

                break;
        }

        // Every handled case breaks to here, so the base class also sees the item.
        return super.onOptionsItemSelected(item);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // On a later resume the earlier fix is still in lastLocation, so the fetchOutlets call
        // below sends it at once instead of waiting for a new result.
        startLocationUpdates();
        fetchOutlets();
        if (mapFragment != null) {
            // This calls onMapReady again on each resume, which re-checks the location permission.
            mapFragment.getMapAsync(this);
        }
    }
}
