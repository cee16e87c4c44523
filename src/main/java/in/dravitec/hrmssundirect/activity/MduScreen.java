/*
 * Collects an MDU field entry (a punch, lead generation, lead follow-up or sales follow-up) and
 * posts it with the device's current position and a geocoded address. onResume starts location
 * updates, and their callback keeps currentLocation fresh. The type spinner decides which inputs
 * are shown. The submit button checks the inputs the chosen type requires, blanks the fields that
 * type does not use, and calls submitMduRequest with a fixed type tag. submitMduRequest needs a
 * location fix, reverse-geocodes it and sends the request asynchronously, with the loading dialog
 * shown until a reply or failure arrives.
 */
package in.dravitec.hrmssundirect.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;

import common.ApiClientFactory;
import common.BaseActivity;
import common.LoadingDialog;

import in.dravitec.hrmssundirect.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.api.ApiService;
import app.api.AppConfig;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import submission.SubmitResponse;

public class MduScreen extends BaseActivity {
    Spinner typeSpinner;
    ArrayAdapter typeAdapter;
    AppCompatTextView dateView, typeHeader;
    AppCompatEditText nameInput, addressInput, phoneInput, prosInput, remarkInput;
    AppCompatButton submitButton;
    Spinner typeSpinnerHeader;
    TextView addressView;
    CardView leadGenerationCard;
    LoadingDialog loadingDialog;
    ApiClientFactory prefs;
    Toolbar toolbar;
    /**
     * Each index matches a spinner position, and the submit handler compares these same labels
     * (ignoring case) to choose a branch, so changing an entry's text changes which branch runs.
     */
    String[] typeOptions = {"--Select Type--", "Punch", "Lead Generation", "Lead Follow-up", "Sales Follow-up"};
    String selectedType;
    String imei;
    DatePickerDialog datePickerDialog;
    /**
     * Holds only the first fix received after creation, and later updates leave it unchanged.
     */
    LatLng currentLatLng;
    TextView toolbarTitle;

    private void startLocationUpdates() {
        // The callback is built once and then reused, so calling this again from a later onResume
        // registers the same instance instead of a new one.
        if (locationCallback == null) locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(@NonNull LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // Every update replaces currentLocation, and submitMduRequest reads that field, so
                // a submit always uses the newest fix received so far.
                currentLocation = locationResult.getLastLocation();
                // locationReceived is set after the first result, so only that first fix ever
                // reaches currentLatLng.
                if (!locationReceived) {
                    currentLatLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                }
                locationReceived = true;
            }
        };

        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);

        // The permission is only checked here and never requested, so without it currentLocation
        // stays null and submits do nothing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Without location permission no updates are requested
            return;
        }
        // Runs on every onResume with the request built by createLocationRequest.
        fusedLocationProviderClient.requestLocationUpdates(
                createLocationRequest(),
                locationCallback,
                null
        );
    }

    /**
     * Stays null until the first location result arrives.
     */
    Location currentLocation;
    boolean locationReceived = false;

    private void submitMduRequest(String userId, String name, String address, String phone, String pros, String date, String remark, String type) {
        // A new client with 60-second connect, read and write timeouts is built on every submit.
        OkHttpClient okHttpClient = new OkHttpClient()
                .newBuilder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();

        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(AppConfig.baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create());

        Retrofit retrofit = builder.build();

        ApiService apiService = retrofit.create(ApiService.class);

        // The check runs after the client is built, and with no fix yet the method returns with no
        // dialog, no toast and no request.
        if (currentLocation == null) {
            return;
        }
        // Joins latitude and longitude with a comma and no space, e.g. 12.5 and 77.25 give
        // "12.5,77.25".
        String geoCoordinates = currentLocation.getLatitude() + ","
                + currentLocation.getLongitude();

        try {

            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            // Asks for at most one address. If the lookup throws, or returns an empty list so that
            // get(0) throws, control goes to the catch block and no request is sent.
            List<Address> addresses = geocoder.getFromLocation(currentLocation.getLatitude(), currentLocation.getLongitude(), 1);

            Address firstAddress = addresses.get(0);
            String fullAddress = firstAddress.getAddressLine(0);

            // The geocoded line is shown on screen and also sent as fullAddress, apart from the
            // address the user typed.
            addressView.setText(fullAddress);

            // Both the spinner label (selectedType, e.g. "Lead Generation") and the type tag (e.g.
            // "MDU LEAD GEN") are sent. imei holds the mobile number that login stores under
            // mobileNumberKey.
            Call<SubmitResponse> call = apiService.saveMduLeadDetails(userId, name, address, phone, pros, selectedType,
                    date, "1", remark, imei, geoCoordinates, fullAddress, type);

            // Shown only after the call is built. onResponse and onFailure both dismiss it.
            loadingDialog.show();

            call.enqueue(new Callback<SubmitResponse>() {
                @Override
                public void onResponse(@NonNull Call<SubmitResponse> call, @NonNull Response<SubmitResponse> response) {
                    // An error status comes with no body, and so with no message of its own.
                    String message = response.body() != null ? response.body().getStatusList().get(0).getMessage() : "Something went wrong!";

                    loadingDialog.dismiss();
                    if (response.isSuccessful()) {

                        // Only a status of "Y", in any case, counts as a saved entry. Any other
                        // status shows the server's message and keeps the form filled.
                        if (response.body().getStatusList().get(0).getStatus().equalsIgnoreCase("Y")) {
                            loadingDialog.dismiss();
                            nameInput.setText("");
                            addressInput.setText("");
                            phoneInput.setText("");
                            prosInput.setText("");
                            dateView.setText("");
                            remarkInput.setText("");
                            // This screen is not finished, so back from MapsActivity returns to
                            // the now-cleared form.
                            Intent intent = new Intent(MduScreen.this, MapsActivity.class);
                            startActivity(intent);
                            // The success text comes from the detail list, while the failure text
                            // in the else branch comes from the status list.
                            Toast.makeText(MduScreen.this, " " + response.body().getDetailList().get(0).getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MduScreen.this, "" + response.body().getStatusList().get(0).getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        loadingDialog.dismiss();
                        // For an error status this is the fallback text set above.
                        Toast.makeText(MduScreen.this, "" + message, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<SubmitResponse> call, @NonNull Throwable t) {
                    loadingDialog.dismiss();
                    t.printStackTrace();
                    Toast.makeText(MduScreen.this, "Something went wrong!", Toast.LENGTH_SHORT).show();

                }
            });
        } catch (Exception exception) {
            // Also runs when the geocoder fails before the dialog was ever shown.
            loadingDialog.dismiss();
            exception.printStackTrace();
            Toast.makeText(MduScreen.this, "Could not find your address! Try again", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mdu_screen);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbarTitle = toolbar.findViewById(R.id.tooltext);
        toolbarTitle.setText("MDU");
        nameInput = findViewById(R.id.name_input1);
        addressInput = findViewById(R.id.address_input1);
        phoneInput = findViewById(R.id.phone_input1);
        prosInput = findViewById(R.id.pros_input1);
        remarkInput = findViewById(R.id.remark_input1);
        submitButton = findViewById(R.id.submit);
        dateView = findViewById(R.id.date);
        typeHeader = findViewById(R.id.spin_head);
        addressView = findViewById(R.id.address);
        typeSpinnerHeader = findViewById(R.id.spin);
        typeSpinner = findViewById(R.id.spin_main);
        leadGenerationCard = findViewById(R.id.Lead_generation);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        loadingDialog = new LoadingDialog(this);
        prefs = ApiClientFactory.getInstance(this);
        // Read once at creation from the preferences that login fills. The submit listener
        // captures this value.
        String userId = prefs.getValue(AppConfig.userIdKey);
        imei = prefs.getValue(AppConfig.mobileNumberKey);
        // Create the adapter with the type options
        typeAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item,
                typeOptions);

        // Set the dropdown view resource
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Set the adapter for the Spinner
        typeSpinner.setAdapter(typeAdapter);
        // Taken once at creation: it sets the picker's starting day and, below, its earliest
        // allowed day. Calendar.MONTH is zero-based, as DatePickerDialog expects.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Set up the click listener for dateView
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Create a new instance of DatePickerDialog
                datePickerDialog = new DatePickerDialog(MduScreen.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int day) {
                                // Format the selected date and set it to dateView
                                Calendar selectedDate = Calendar.getInstance();
                                // The picker's month is zero-based like Calendar's, so it passes
                                // straight through. Day 5 of month index 2 formats as "yyyy-03-05"
                                // with the chosen year.
                                selectedDate.set(year, month, day);
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                String formattedDate = dateFormat.format(selectedDate.getTime());
                                dateView.setText(formattedDate);
                            }
                        }, year, month, day);

                // Show the DatePickerDialog
                datePickerDialog.setTitle("Select Date");

                // Days before the moment the screen was created cannot be picked. If the screen
                // stays open past midnight, the day of creation remains selectable.
                datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
                datePickerDialog.show();
            }
        });
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // selectedType drives the submit handler. Until a selection has been made it stays
                // null.
                selectedType = typeOptions[position];
                // The placeholder only hides the card and leaves each input's visibility as the
                // last type set it.
                if (position == 0) {
                    Toast.makeText(MduScreen.this, "Kindly Choose the type..", Toast.LENGTH_SHORT).show();
                    leadGenerationCard.setVisibility(View.GONE);
                    typeHeader.setText(selectedType);

                } else if (position == 1) {
                    // Punch shows only the remark input.
                    typeHeader.setText(selectedType);
                    leadGenerationCard.setVisibility(View.VISIBLE);
                    remarkInput.setVisibility(View.VISIBLE);
                    nameInput.setVisibility(View.GONE);
                    addressInput.setVisibility(View.GONE);
                    phoneInput.setVisibility(View.GONE);
                    prosInput.setVisibility(View.GONE);
                    dateView.setVisibility(View.GONE);


                } else if (position == 2) {

                    // Lead Generation
                    typeHeader.setText(selectedType);
                    // Lead Generation shows every input.
                    leadGenerationCard.setVisibility(View.VISIBLE);
                    remarkInput.setVisibility(View.VISIBLE);
                    nameInput.setVisibility(View.VISIBLE);
                    addressInput.setVisibility(View.VISIBLE);
                    phoneInput.setVisibility(View.VISIBLE);
                    prosInput.setVisibility(View.VISIBLE);
                    dateView.setVisibility(View.VISIBLE);


                } else if (position == 3) {
                    // Lead Follow-up shows name, address, date and remark.
                    typeHeader.setText(selectedType);
                    leadGenerationCard.setVisibility(View.VISIBLE);
                    remarkInput.setVisibility(View.VISIBLE);
                    nameInput.setVisibility(View.VISIBLE);
                    addressInput.setVisibility(View.VISIBLE);
                    phoneInput.setVisibility(View.GONE);
                    prosInput.setVisibility(View.GONE);
                    dateView.setVisibility(View.VISIBLE);


                } else if (position == 4) {
                    // Sales Follow-up shows name, address and remark.
                    typeHeader.setText(selectedType);
                    leadGenerationCard.setVisibility(View.VISIBLE);
                    remarkInput.setVisibility(View.VISIBLE);
                    nameInput.setVisibility(View.VISIBLE);
                    addressInput.setVisibility(View.VISIBLE);
                    phoneInput.setVisibility(View.GONE);
                    prosInput.setVisibility(View.GONE);
                    dateView.setVisibility(View.GONE);

                }
                else {

                    leadGenerationCard.setVisibility(View.GONE);
                    remarkInput.setVisibility(View.GONE);
                    nameInput.setVisibility(View.GONE);
                    addressInput.setVisibility(View.GONE);
                    phoneInput.setVisibility(View.GONE);
                    prosInput.setVisibility(View.GONE);
                    dateView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All fields are read first, and each branch then blanks the ones its type hides,
                // so leftover text from an earlier type is not sent.
                String name = nameInput.getText().toString();
                String address = addressInput.getText().toString();
                String phone = phoneInput.getText().toString();
                String pros = prosInput.getText().toString();
                String date = dateView.getText().toString();
                String remark = remarkInput.getText().toString();
                // Compared ignoring case against the typeOptions labels.
                if (selectedType.equalsIgnoreCase("Punch")) {
                    if (remarkInput.getText().toString().isEmpty()) {
                        Toast.makeText(MduScreen.this, "Kindly fill the detail", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Punch sends only the remark. Every other text field goes out as an empty
                    // string.
                    name = "";
                    address = "";
                    phone = "";

                    pros = "";
                    date = "";

                    submitMduRequest(userId, name, address, phone, pros, date, remark, "MDU PUNCH");


                } else if (selectedType.equalsIgnoreCase("Lead Generation")) {
                    // The date is shown for this type but is not required, so an unpicked date is
                    // sent as "".
                    if (nameInput.getText().toString().isEmpty() ||
                            addressInput.getText().toString().isEmpty() ||
                            phoneInput.getText().toString().isEmpty() ||
                            prosInput.getText().toString().isEmpty() ||
                            remarkInput.getText().toString().isEmpty()) {
                        Toast.makeText(MduScreen.this, "Kindly fill the details", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    submitMduRequest(userId, name, address, phone, pros, date, remark, "MDU LEAD GEN");

                } else if (selectedType.equalsIgnoreCase("Lead Follow-up")) {
                    // Here the date is required, while phone and pros are cleared before sending.
                    if (nameInput.getText().toString().isEmpty() ||
                            addressInput.getText().toString().isEmpty() ||
                            remarkInput.getText().toString().isEmpty() ||
                            dateView.getText().toString().isEmpty()) {
                        Toast.makeText(MduScreen.this, "Kindly fill the detail", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    pros = "";

                    phone = "";
                    submitMduRequest(userId, name, address, phone, pros, date, remark, "MDU LEAD FOLLOWUP");

                } else {

                    // Handles "Sales Follow-up" and any other label, including "--Select Type--",
                    // so the placeholder falls into this branch and needs name, address and
                    // remark.
                    if (nameInput.getText().toString().isEmpty() ||
                            addressInput.getText().toString().isEmpty() ||
                            remarkInput.getText().toString().isEmpty()) {
                        Toast.makeText(MduScreen.this, "Kindly fill the detail", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    phone = "";

                    pros = "";
                    date = "";

                    submitMduRequest(userId, name, address, phone, pros, date, remark, "MDU SALES FOLLOWUP");
                }
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Location updates are requested again each time the screen comes to the foreground.
        startLocationUpdates();
    }
}
