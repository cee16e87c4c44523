/*
 * Records a visit to an RTLR. onResume keeps the newest location fix. The update button checks the
 * code, name and remark, packs the RTLR details into the remark and calls submitVisit with the
 * "RTLR" category. submitVisit posts the mobile number, the fix as "latitude,longitude", the
 * category and the combined remark, and clears the entry fields when the first status is "Y". No
 * request is made until a location result has arrived.
 */
package in.dravitec.hrmssundirect.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.google.android.material.snackbar.Snackbar;

import in.dravitec.hrmssundirect.R;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import status.StatusResponse;

import retrofit2.converter.gson.GsonConverterFactory;

public class RtlrVisit extends BaseActivity {
    private static final String TAG = RtlrVisit.class.getSimpleName();
    Toolbar toolbar;
    TextView titleText;
    RelativeLayout mainLayout;
    EditText remarksEdit,rtlrTextEdit,rtlrCodeEdit,rtlrTextNameEdit,rtlrNameEdit;
    Button updateButton;
    private LoadingDialog loader;
    Location location;


    /**
     * Registers for location updates once fine-location permission is held; the callback is
     * created only on the first call and reused on later resumes, and each result replaces
     * location with the newest fix.
     */
    private void startLocationUpdates() {
        if (locationCallback == null) locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);

                location = locationResult.getLastLocation();
            }
        };

        FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Without the permission no updates are requested, so location stays null and
            // submitVisit returns without a message.
            return;
        }
        mFusedLocationClient.requestLocationUpdates(createLocationRequest( ), locationCallback, null);
    }
    private void submitVisit(String category,  String remark){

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

       ApiClientFactory session = ApiClientFactory.getInstance(RtlrVisit.this);

        // With no fix yet the tap does nothing visible: no loader, no toast and no request.
        if (location == null) return;
        String mLoc = location.getLatitude() + "," + location.getLongitude();

        // Visits made from the regional office position are logged under that category
        if (isNear(location, 11.1111111, 22.2222222)) {
            category = "Regional Office";
        }

       // The category is sent as given unless the fix matched the position checked above.
       Call<StatusResponse> call =
              api.insertVisitedDetails( session.getValue(AppConfig.mobileNumberKey), mLoc, category, remark);

       try {
          loader.show();
          call.enqueue(new Callback<StatusResponse>() {
             @Override
             public void onFailure(Call<StatusResponse> call, Throwable t) {
                loader.dismiss();
                Toast.makeText(RtlrVisit.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
             }

             @Override
             public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {

                loader.dismiss();
                try {
            if (response.body() != null) {
               if (response.code() == 200) {
                  // This guards against a null or empty data list, so those cases show the generic
                  // message instead of throwing.
                  if (response.body().getData() != null && response.body().getData().size() > 0) {
                     // Exact, case-sensitive "Y"; on success the remark, code and name fields are
                     // cleared, while rtlrTextEdit and rtlrTextNameEdit keep their text.
                     if (response.body().getData().get(0).getStatus().equals("Y")) {
                        remarksEdit.setText("");
                        rtlrCodeEdit.setText("");
                        rtlrNameEdit.setText("");

                        Toast.makeText(RtlrVisit.this, "" + response.body().getData().get(0).getMessage(), Toast.LENGTH_SHORT).show();

                     } else {
                        Toast.makeText(RtlrVisit.this, "" + response.body().getData().get(0).getMessage() , Toast.LENGTH_SHORT).show();
                     }
                  } else {
                     Toast.makeText(RtlrVisit.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                  }
              } else {
                  Toast.makeText(RtlrVisit.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
              }
            }
            else
            {
                Toast.makeText(RtlrVisit.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
            }
     } catch (Exception e) {
        e.printStackTrace();
     }

                }
             });
       } catch (Exception e) {
          // Reached only if queuing the call throws; the loader shown above is dismissed.
          loader.dismiss();
       }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rtlr_visit);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        titleText = toolbar.findViewById(R.id.tooltext);
        titleText.setText("RTLR Visit");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        loader = new LoadingDialog(this);

        // The toolbar arrow acts as the back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        updateButton = findViewById(R.id.updateBtn);
        remarksEdit = findViewById(R.id.remarks);
        rtlrTextEdit = findViewById(R.id.rtlr_text);
        rtlrCodeEdit = findViewById(R.id.rtlrcode);
        rtlrTextNameEdit = findViewById(R.id.rtlr_text_name);
        rtlrNameEdit = findViewById(R.id.rtlrname);
        mainLayout = findViewById(R.id.rtlr_visit_main_layout);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields empty gives one combined message. Otherwise the code, then the name,
                // then the remark's question marks are checked in turn, and the first failure
                // stops the submit. The remark itself may be empty.
                if (rtlrCodeEdit.getText().toString().equalsIgnoreCase("") &&
                        rtlrNameEdit.getText().toString().equalsIgnoreCase("")) {
                    Snackbar snackbar = Snackbar.make(mainLayout, "RTLR Code And Name Are Mandatory", Snackbar.LENGTH_LONG);
                    snackbar.show();
                } else if (rtlrCodeEdit.getText().toString().equalsIgnoreCase("")) {
                    Snackbar snackbar = Snackbar.make(mainLayout, "RTLR Code Is Mandatory", Snackbar.LENGTH_LONG);
                    snackbar.show();
                } else if (rtlrNameEdit.getText().toString().equalsIgnoreCase("")) {
                    Snackbar snackbar = Snackbar.make(mainLayout, "RTLR Name Is Mandatory", Snackbar.LENGTH_LONG);
                    snackbar.show();
                } else if (remarksEdit.getText().toString().contains("?")) {
                    Snackbar snackbar = Snackbar.make(mainLayout, "Use Of Question Mark(?) Is Restricted In Remarks Field", Snackbar.LENGTH_LONG);

                    snackbar.show();

                }else {
                    // RTLR details are appended to the remark, separated by '?'
                    String rtlrNo = "?RTLR?"+ rtlrTextEdit.getText().toString() + rtlrCodeEdit.getText().toString()+"?"+rtlrNameEdit.getText().toString().trim();

                    // For remark "met owner", rtlr_text "AB", code "123" and name " Corner Shop ",
                    // the text sent is "met owner?RTLR?AB123?Corner Shop"; the text field and the
                    // code are joined with no separator, and only the name is trimmed.
                    submitVisit("RTLR",remarksEdit.getText().toString()+rtlrNo);
                }
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restarted on each resume so that a fix can arrive before the user taps update.
        startLocationUpdates();
    }

}
