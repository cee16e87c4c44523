/*
 * Records a planned customer visit: the user enters a smart card number and remarks, picks a
 * photo, and the screen posts them with the device location and its address. onResume registers a
 * fused-location callback that keeps the location field current, and onActivityResult turns the
 * picked image into a compressed Base64 string in encodedImage. The update button validates the
 * inputs in order and calls saveVisit, which reads both of those shared fields, reverse-geocodes
 * the location, may relabel the visit type and sends everything through Retrofit. saveVisit hides
 * the update button while it works and each of its exits shows it again. A saved visit clears the
 * form and opens MapsActivity.
 */
package in.dravitec.hrmssundirect.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiService;
import app.api.AppConfig;
import common.ApiClientFactory;
import common.BaseActivity;
import common.LoadingDialog;
import visits.SaveVisitResponse;

import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.snackbar.Snackbar;

import in.dravitec.hrmssundirect.R;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;


public class CustomerVisit extends BaseActivity {
    Button selectButton;
    private static final String TAG = CustomerVisit.class.getSimpleName();
    ImageView photoView;
    TextView statusText, visitAddressView, visitIdView;
    LinearLayout accessLayout;
    RecyclerView recyclerView;
    TextView noAccessText, overAddressView;
    EditText remarksField, smcTextField, smcNumberField;
    /**
     * Base64 text of the last picked photo, sent as the image field; null until a pick succeeds.
     */
    String encodedImage;
    Button updateButton;

    ProgressBar progressBar;
    Toolbar toolbar;
    TextView titleText;
    /**
     * Holds only the first fix received; later fixes update location but leave this unchanged.
     */
    LatLng latLng;
    /**
     * Latest fix from the callback; saveVisit reads it and will not save while it is null.
     */
    Location location;
    private LoadingDialog loader;
    /**
     * Turns true on the first fix and stays true, which freezes latLng at that fix.
     */
    boolean hasLocation = false;
    RelativeLayout mainLayout;

    private void requestLocation() {

        // The callback is created once and reused, so every resume registers the same object.
        if (locationCallback == null) locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);

                // getLastLocation is the newest fix in this batch; it replaces location on every
                // update.
                location = locationResult.getLastLocation();

                if (!hasLocation)
                    latLng = new LatLng(location.getLatitude(),
                            location.getLongitude());
                hasLocation = true;
            }
        };

        FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        // location updates need the fine location permission
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Without the permission no updates are requested and location stays null, so
            // saveVisit stops with the GPS message.
            return;
        }
        // Called from onResume, after the pause stopped the screen's one callback.
        fusedLocationClient.requestLocationUpdates(createLocationRequest(), locationCallback,
                null);
    }

    /**
     * Request code that ties the chooser result back to this screen in onActivityResult.
     */
    int pickRequestCode = 200;

    private void pickImage() {

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), pickRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and other request codes are ignored, so the previous image and
        // encodedImage stay.
        if (resultCode == RESULT_OK) {
            if (requestCode == pickRequestCode) {
                Uri selectedImageUri = data.getData();

                try {
                    // Loaded at full size, then compressed to JPEG quality 20 out of 100 before
                    // encoding, which shrinks the upload.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos);
                    byte[] imageBytes = baos.toByteArray();
                    // Base64.DEFAULT wraps its output every 76 characters, so the sent string
                    // contains line breaks.
                    encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);

                    photoView.setImageURI(selectedImageUri);
                    statusText.setText(encodedImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_visit);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        titleText = (TextView) toolbar.findViewById(R.id.tooltext);
        titleText.setText("Planned Customer Visit");
        statusText = (TextView) findViewById(R.id.textView);
        visitAddressView = (TextView) findViewById(R.id.visit_add);
        visitIdView = (TextView) findViewById(R.id.visit_Id);
        overAddressView = (TextView) findViewById(R.id.overadd);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        loader = new LoadingDialog(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        updateButton = (Button) findViewById(R.id.updateBtn);
        selectButton = (Button) findViewById(R.id.select);
        photoView = (ImageView) findViewById(R.id.imageView);
        remarksField = (EditText) findViewById(R.id.remarks);
        smcTextField = (EditText) findViewById(R.id.smc_text);
        smcNumberField = (EditText) findViewById(R.id.smcnumber);
        accessLayout = (LinearLayout) findViewById(R.id.rl_access);
        noAccessText = (TextView) findViewById(R.id.tv_notaccess);
        recyclerView = (RecyclerView) findViewById(R.id.cust_load_recyc1);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mainLayout = (RelativeLayout) findViewById(R.id.customer_visit_main_layout);

        Bundle extras = getIntent().getExtras();

        // The visit id comes from the cus_id extra; without extras the view keeps its layout text,
        // which is what saveVisit then sends as the visit id.
        if (extras != null) {
            visitIdView.setText(extras.getString("cus_id"));
        }

        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Made visible before the chooser opens, so it stays shown even if the pick is
                // cancelled.
                photoView.setVisibility(View.VISIBLE);


                pickImage();
            }
        });
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order and stop at the first failure: number present, exactly 11
                // characters (a 10-character entry fails here), remarks present, then a drawable
                // in the image view rather than a value in encodedImage.
                if (smcNumberField.getText().toString().equalsIgnoreCase(""))
                    Snackbar.make(mainLayout, "Smart Card Number Is Mandatory", Snackbar.LENGTH_LONG)
                            .setTextColor(Color.WHITE).show();
                else if (smcNumberField.getText().toString().length() != 11)
                    Snackbar.make(mainLayout, "Enter a valid Smart Card Number", Snackbar.LENGTH_LONG)
                            .setTextColor(Color.WHITE).show();
                else if (remarksField.getText().toString().isEmpty())
                    Snackbar.make(mainLayout, "Enter The remark.....!", Snackbar.LENGTH_LONG)
                            .setTextColor(Color.WHITE).show();

                else if (photoView.getDrawable() == null) {
                    Snackbar.make(mainLayout, "Select and Upload The Image", Snackbar.LENGTH_LONG)
                            .setTextColor(Color.WHITE).show();
                } else {

                    progressBar.setVisibility(View.VISIBLE);
                    // The type starts as "customer visit"; saveVisit may replace it.
                    saveVisit("customer visit", smcNumberField.getText().toString(), remarksField.getText().toString(), visitIdView.getText().toString(), visitAddressView.getText().toString());
                }

            }
        });


    }


    private void saveVisit(String s_type, String smcNumber, String remarks, String visit_id, String address) {
        // Hidden first so the visit cannot be submitted twice while a save is running; every exit
        // below shows it again.
        updateButton.setVisibility(View.GONE);

        // A fresh client per save with 60-second timeouts, built the same way as on the customer
        // list screen.
        OkHttpClient client = new OkHttpClient()
                .newBuilder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)

                .build();



        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConfig.baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiService api_interface = retrofit.create(ApiService.class);

        ApiClientFactory apiClientFactory = ApiClientFactory.getInstance(this);

        // Coordinates go out as "lat,lng" from the latest fix, e.g. 12.5 and 77.25 give
        // "12.5,77.25".
        String co_orders;
        if (location != null) {
            co_orders = location.getLatitude() + "," + location.getLongitude();
        } else {
            // No fix yet: undo the busy state and stop before any geocoding or request.
            updateButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            Toast.makeText(CustomerVisit.this, "Recheck your GPS Setting first!", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            String s_addresss = "";

            // a visit recorded within 100 metres of these coordinates counts as a regional office visit
            if (isNear(location, 12.9699169, 77.6151977)) {
                s_type = "Regional Office";
            }
            // Shown before the blocking geocoder call, so the dialog also covers the lookup.
            loader.show();
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            // Synchronous lookup of at most one address; an IOException from it lands in the catch
            // below with the address message.
            List<Address> addresses = geocoder.getFromLocation(
                    location.getLatitude(), location.getLongitude(), 1);

            // An empty geocoder result makes get(0) throw; the catch below then ends the save
            // with a message, without sending a request.
            s_addresss = addresses.get(0).getAddressLine(0);
            // The first address line is shown on screen and is also the address that gets sent.
            visitAddressView.setText(s_addresss);
            Call<SaveVisitResponse> call;
            // Besides the mobile number read under AppConfig.mobileNumberKey, the call carries the
            // card number, coordinates, Base64 photo, geocoded address, visit type, remarks and
            // visit id.
            call = api_interface.saveCustomerVisitAttendance(apiClientFactory.getValue(AppConfig.mobileNumberKey), smcNumber, co_orders, encodedImage, "1", s_addresss, s_type, remarks, visit_id);
            progressBar.setVisibility(View.VISIBLE);
            // Asynchronous; saveVisit returns here and the callbacks reset the busy views later.
            call.enqueue(new Callback<SaveVisitResponse>() {

                @Override
                public void onFailure(Call<SaveVisitResponse> call, Throwable throwable) {
                    // Network or conversion failure: clear the busy state so the user can tap
                    // update again.
                    loader.dismiss();
                    progressBar.setVisibility(View.GONE);
                    updateButton.setVisibility(View.VISIBLE);
                    Toast.makeText(CustomerVisit.this, "Something went wrong! Try again", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<SaveVisitResponse> call, Response<SaveVisitResponse> response) {
                    progressBar.setVisibility(View.GONE);
                    loader.dismiss();
                    updateButton.setVisibility(View.VISIBLE);
                    try {
                        // Needs a body with code 200; only the first result's status then decides
                        // the outcome.
                        if (response.body() != null && response.code() == 200) {
                            if (response.body().getResults().get(0).getStatus().equals("Y")) {
                                // Only the remarks and smc text fields are cleared; the card
                                // number field keeps its value.
                                remarksField.setText("");
                                smcTextField.setText("");
                                photoView.setVisibility(View.GONE);
                                // The server's message is toasted, then MapsActivity opens on top
                                // of this screen.
                                Intent in = new Intent(CustomerVisit.this, MapsActivity.class);
                                Toast.makeText(CustomerVisit.this, "" + response.body().getResults().get(0).getMessage(), Toast.LENGTH_SHORT).show();
                                startActivity(in);
                            } else {
                                // A status other than "Y" shows the server's message; the inner
                                // catch stops a malformed result from ending the handler early.
                                try {

                                    Toast.makeText(CustomerVisit.this, "" + response.body().getResults().get(0).getMessage(), Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // An error status comes with no body, and so with no message of its own.
                            Toast.makeText(CustomerVisit.this, response.body() != null ? response.body().getResults().get(0).getMessage() : "Something went wrong! Try again", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        // An exception while reading the reply is only logged, because the busy
                        // views were already reset above.
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            // Reached when geocoding throws or building the call fails; no request is sent, and
            // the busy state is undone.
            loader.dismiss();
            progressBar.setVisibility(View.GONE);
            updateButton.setVisibility(View.VISIBLE);
            Toast.makeText(CustomerVisit.this, "Could not find your address! Try again", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers for location updates each time the screen returns to the foreground.
        requestLocation();
    }
}
