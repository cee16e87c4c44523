/*
 * Records an unplanned customer visit. The screen first asks the server whether the logged-in
 * mobile number may record visits, and shows the form only when the answer is "Data Found".
 * onResume starts location updates that keep the latest fix in location. The select button fills
 * encodedImage through the image picker, and the update button checks the form before submitVisit
 * posts the fix, image, smart card number and remark. A submit needs both a fix and a picked
 * image, so the location callback and onActivityResult must have run before the button can
 * succeed. Each network call builds its own Retrofit client with 60-second timeouts.
 */
package in.dravitec.hrmssundirect.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.api.ApiService;
import app.api.AppConfig;
import common.ApiClientFactory;
import common.BaseActivity;
import common.LoadingDialog;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.snackbar.Snackbar;

import in.dravitec.hrmssundirect.R;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;

import model.CustomerVisitResponse;
import model.VisitAccessResponse;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import retrofit2.converter.gson.GsonConverterFactory;

public class OtherVisit extends BaseActivity {
    private static final String TAG = OtherVisit.class.getSimpleName();
    Toolbar toolbar;
    TextView titleText,messageText;
    RelativeLayout mainLayout;
    EditText remarksEdit,smcNumberEdit;
    ImageView imageView;
    Button updateButton,selectButton;
    private LoadingDialog loader;
    Location location;
    LatLng latLng;
    /**
     * Set by the first location result; latLng is taken only from that first fix, while location
     * keeps changing with every later result.
     */
    boolean locationFixed = false;
    LinearLayout accessLayout;

    /**
     * Request code that onActivityResult matches to recognise the picker's result.
     */
    int pick_image_request = 200;
    /**
     * Base64 JPEG of the last picked image; null until a pick succeeds, and left unchanged when
     * decoding fails.
     */
    String encodedImage;


    /**
     * Sends an unplanned customer visit with the current fix, the picked image, the smart card
     * number and the remark. It needs a location from startLocationUpdates first; with none, it
     * shows the update button again and returns before any request is made.
     */
    private void submitVisit(String category, String smcNo, String remark){
        // Hidden so the visit can't be sent twice while a request is pending; the missing-fix
        // return and both callbacks show it again.
        updateButton.setVisibility(View.GONE);
        OkHttpClient.Builder builder = new OkHttpClient()
                .newBuilder();

        builder.connectTimeout(60L, TimeUnit.SECONDS);
        builder.readTimeout(60L, TimeUnit.SECONDS);
        builder.writeTimeout(60L, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();
        ApiService api = new Retrofit.Builder()
                .baseUrl(AppConfig.baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);

        // Session store that supplies the logged-in mobile number sent with the visit.
        ApiClientFactory session = ApiClientFactory.getInstance(OtherVisit.this);

        if (location == null) {
            updateButton.setVisibility(View.VISIBLE);
            Toast.makeText(OtherVisit.this, "Recheck your GPS Setting first!", Toast.LENGTH_SHORT).show();
            return;
        }
        // Sent as "latitude,longitude" in decimal degrees, for example "10.5,76.25".
        String mLoc = location.getLatitude() + "," + location.getLongitude();

        // A fix within 100 metres of the regional office qualifies.
        if (isNear(location, 11.1111111, 22.2222222)) {
            category = "Regional Office";
        }

        // The server identifies the user by the mobile number stored in the session, and the image
        // goes as the Base64 string built in onActivityResult.
        Call<CustomerVisitResponse> call =
                api.saveCustomerVisit(session.getValue(AppConfig.mobileNumberKey),mLoc, encodedImage, smcNo, remark);


        // Runs asynchronously; Retrofit delivers these callbacks on the main thread after
        // submitVisit has returned, which is why they touch views directly.
        call.enqueue(new Callback<CustomerVisitResponse>() {
            @Override
            public void onFailure(Call<CustomerVisitResponse> call, Throwable t) {
                loader.dismiss();
                updateButton.setVisibility(View.VISIBLE);
                Toast.makeText(OtherVisit.this, "Something Went Wrong! Try again later", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<CustomerVisitResponse> call, Response<CustomerVisitResponse> response) {

                loader.dismiss();
                updateButton.setVisibility(View.VISIBLE);
                try {
                    // Success is judged from the first status entry only. A null body or an empty
                    // list throws and lands in the catch below, leaving the form unchanged.
                    if (response.body() != null && response.code() == 200) {
                        // The status is matched with equalsIgnoreCase against "Y"; on a match the
                        // form is cleared, the server's first message is shown and MapsActivity is
                        // opened.
                        if (response.body().getStatuses().get(0).getStatus().equalsIgnoreCase("Y")) {
                            remarksEdit.setText("");
                            smcNumberEdit.setText("");
                            imageView.setVisibility(View.GONE);
                            Intent mainIntent = new Intent(OtherVisit.this, MapsActivity.class);
                            Toast.makeText(OtherVisit.this, "" + response.body().getMessages().get(0).getMessage(), Toast.LENGTH_SHORT).show();
                            startActivity(mainIntent);
                        } else {
                            Toast.makeText(OtherVisit.this, "" + response.body().getMessages().get(0).getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Reached for a null body or a non-200 code; with a null body this call
                        // throws, and the catch below shows the generic message instead.
                        Toast.makeText(OtherVisit.this, "" + response.body().getMessages().get(0).getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(OtherVisit.this, "Something Went Wrong! Try again later", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private void startLocationUpdates() {
        // Created only once, so the repeated calls from onResume reuse the same callback rather
        // than building a new one each time.
        if (locationCallback == null) locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);

                // Always replaced by the newest fix, so submitVisit sends the position at the
                // moment of the tap.
                location = locationResult.getLastLocation();
                if (!locationFixed) {
                    latLng = new LatLng(location.getLatitude(), location.getLongitude());
                }

                locationFixed = true;
            }
        };

        FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // Without fine-location permission the method returns silently; location stays null and
        // submitVisit then refuses with the GPS toast.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mFusedLocationClient.requestLocationUpdates(createLocationRequest(), locationCallback, null);
    }

    private void loadVisitStatus() {

        OkHttpClient.Builder builder = new OkHttpClient()
                .newBuilder();

        builder.connectTimeout(60L, TimeUnit.SECONDS);
        builder.readTimeout(60L, TimeUnit.SECONDS);
        builder.writeTimeout(60L, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();
        ApiService api = new Retrofit.Builder()
                .baseUrl(AppConfig.baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);


        ApiClientFactory session = ApiClientFactory.getInstance(OtherVisit.this);
        // Asks the server whether this mobile number may record visits; accessLayout keeps its
        // layout default until the answer arrives.
        Call<VisitAccessResponse> call =
                api.getVisitAccess( session.getValue(AppConfig.mobileNumberKey));

        // This try covers only the enqueue call; the callbacks run later and are outside it.
        try {
            loader.show();
            call.enqueue(new Callback<VisitAccessResponse>() {
                @Override
                public void onFailure(Call<VisitAccessResponse> call, Throwable t) {
                    loader.dismiss();
                    Toast.makeText(OtherVisit.this, "Something Went Wrong! Try again later", Toast.LENGTH_SHORT).show();


                }

                @Override
                public void onResponse(Call<VisitAccessResponse> call, Response<VisitAccessResponse> response) {
                    loader.dismiss();
                    // A non-2xx response only dismisses the loader and leaves both layouts
                    // unchanged.
                    if (response.isSuccessful()) {

                        // Only the first data entry's message decides access: "Data Found", in any
                        // case, shows the form; any other text hides the form and is shown in
                        // messageText.
                        if (response.body().getData().get(0).getMessage().equalsIgnoreCase("Data Found")) {
                            accessLayout.setVisibility(View.VISIBLE);

                        } else {
                            accessLayout.setVisibility(View.GONE);
                            messageText.setVisibility(View.VISIBLE);
                            messageText.setText(response.body().getData().get(0).getMessage());
                        }


                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openImagePicker(){

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The chooser offers any app that returns image content, and its result comes back to
        // onActivityResult tagged with pick_image_request.
        startActivityForResult(Intent.createChooser(intent,"Select Picture"),pick_image_request);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and other request codes are ignored, so encodedImage and the preview
        // keep their previous values.
        if(resultCode == RESULT_OK && requestCode == pick_image_request){
            //Get Uri of Selected Image
            Uri imagePath = data.getData();
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imagePath);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Quality 15 out of 100 shrinks the JPEG sharply before it is Base64 encoded for
                // upload.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 15, baos);
                byte[] imageBytes = baos.toByteArray();
                // Base64.DEFAULT inserts line breaks into the output, and they are sent as part of
                // the string.
                encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);

                // The preview is loaded from the Uri itself rather than from the compressed bytes,
                // so it shows the original quality.
                imageView.setImageURI(imagePath);

            } catch (Exception e) {
                // If the bitmap can't be read, no new preview is set; the update button's drawable
                // check then blocks the submit unless an earlier image is still shown.
                e.printStackTrace();
            }
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_visit);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        titleText = toolbar.findViewById(R.id.tooltext);
        titleText.setText("Unplanned Customer Visit");

        messageText = findViewById(R.id.other_msg);

        mainLayout = findViewById(R.id.other_visit_main_layout);
        remarksEdit = findViewById(R.id.other_remarks);
        smcNumberEdit = findViewById(R.id.other_smcnumber);
        imageView = findViewById(R.id.other_imageView);

        updateButton = findViewById(R.id.other_updateBtn);

        accessLayout = findViewById(R.id.rl_other_access);

        loader = new LoadingDialog(this);

        selectButton = findViewById(R.id.other_select);
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The preview is made visible before the pick, so a later cancel leaves an empty
                // view on screen.
                imageView.setVisibility(View.VISIBLE);
                openImagePicker();
            }
        });

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure: empty number, a length other
                // than exactly 11 characters, empty remark, then no preview image. For example, a
                // 10-character number gives "Enter a valid Smart Card Number" even when the remark
                // is also empty.
                if (smcNumberEdit.getText().toString().equalsIgnoreCase("")) {
                    Snackbar snackbar = Snackbar.make(mainLayout, "Smart Card Number Is Mandatory", Snackbar.LENGTH_LONG);
                    snackbar.setTextColor(Color.WHITE);
                    snackbar.show();
                }
                else if (smcNumberEdit.getText().toString().length() != 11 ) {
                    Snackbar snackbar = Snackbar.make(mainLayout, "Enter a valid Smart Card Number", Snackbar.LENGTH_LONG);
                    snackbar.setTextColor(Color.WHITE);
                    snackbar.show();
                }
                else if (remarksEdit.getText().toString().isEmpty()) {
                    Snackbar snackbar = Snackbar.make(mainLayout, "Enter The remark.....!", Snackbar.LENGTH_LONG);
                    snackbar.setTextColor(Color.WHITE);
                    snackbar.show();
                }  else {
                    // A drawable in the preview stands in as proof of a picked image; encodedImage
                    // itself is not checked here.
                    if (imageView.getDrawable()!=null) {

                        submitVisit("customer visit", smcNumberEdit.getText().toString(), remarksEdit.getText().toString());
                    }
                    else {
                        Snackbar snackbar = Snackbar.make(mainLayout, "Select and Upload The Image", Snackbar.LENGTH_LONG);
                        snackbar.setTextColor(Color.WHITE);
                        snackbar.show();

                    }
                }
            }
        });

        // Fetched once per creation of the activity; onResume does not repeat it.
        loadVisitStatus();
    }



    @Override
    protected void onResume() {
        super.onResume();

        // Started on each resume so that a fix can arrive before the user taps update.
        startLocationUpdates();
    }


}
