/*
 * Signs the user in with a mobile number and PIN, then opens the map screen. The submit button
 * first requires the phone-state permission, then checks both inputs and calls login. login posts
 * the credentials with a device value. On a "Y" status it stores the mobile number, user id, user
 * name and a logged-in flag in the ApiClientFactory preferences, then opens MapsActivity and
 * finishes. MduScreen later reads the stored user id, and the stored mobile number becomes the
 * value it sends as imei.
 */
package in.dravitec.hrmssundirect.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.skydoves.elasticviews.ElasticButton;

import common.ApiClientFactory;

import in.dravitec.hrmssundirect.R;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import login.LoginDetail;
import login.LoginResponse;

import app.api.ApiService;
import app.api.AppConfig;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MobileNumberActivity extends AppCompatActivity {
    private static final String TAG = "MobileNumberActivity";
    EditText mobileInput, pinInput;
    ElasticButton submitButton;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_number);

        mobileInput = findViewById(R.id.rmn_no);
        pinInput = findViewById(R.id.pwdtxt);
        submitButton = findViewById(R.id.submit);
        progressBar = findViewById(R.id.progressBar);

        progressBar.setVisibility(View.GONE);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the permission this tap only asks for it (request code 18) and shows a
                // toast, so login starts only on a later tap once it is granted.
                if (ContextCompat.checkSelfPermission(MobileNumberActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MobileNumberActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, 18);
                    Toast.makeText(MobileNumberActivity.this, "Please allow permission to read IMEI!", Toast.LENGTH_SHORT).show();
                } else {


                    // The length test counts the raw text, which must be exactly 10 characters,
                    // while the value passed to login is trimmed.
                    if (mobileInput.getText().length() == 10) {
                        // Any PIN with at least one non-space character passes.
                        if (pinInput.getText().toString().trim().length() > 0) {
                            login(mobileInput.getText().toString().trim(), pinInput.getText().toString().trim());

                        } else {
                            pinInput.setError("Enter valid PIN");
                        }
                    } else {
                        mobileInput.setError("Enter valid mobile no.");
                    }

                }
            }
        });
    }

    private void login(String mobile, String pass) {
        // A new client with 60-second timeouts is built on every login attempt.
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

        try {
            // The progress bar is hidden again in onResponse, in onFailure and in the catch block.
            progressBar.setVisibility(View.VISIBLE);
            // Above Android 9 the device value is the first 15 characters of a random UUID,
            // hyphens included, e.g. "3f2a9c1e-7b4d-4". A new value is made on every login. Older
            // versions use AppConfig.getDeviceId.
            Call<LoginResponse> call = apiService.login(mobile, pass, Build.VERSION.SDK_INT > Build.VERSION_CODES.P ? UUID.randomUUID().toString().substring(0, 15) : AppConfig.getDeviceId(this));
            call.enqueue(new Callback<LoginResponse>() {
                @Override
                public void onResponse(@NonNull Call<LoginResponse> call, @NonNull Response<LoginResponse> response) {
                    progressBar.setVisibility(View.GONE);
                    // Only code 200 with a body is processed. A 201 counts as successful but still
                    // shows "Response failed !".
                    if (response.isSuccessful()) {
                        // request successful (status code 200, 201)
                        if (response.body() != null && response.code() == 200) {
                            if (response.body().getLoginDetailList() != null) {
                                // Only the first detail entry is used.
                                LoginDetail loginDetail = response.body().getLoginDetailList().get(0);
                                // The comparison is case-sensitive, so "y" is treated as a failure
                                // and its message is shown.
                                if (loginDetail != null && loginDetail.getStatus().equals("Y")) {
                                    ApiClientFactory prefs = ApiClientFactory.getInstance(MobileNumberActivity.this);
                                    // MduScreen reads mobileNumberKey into imei and userIdKey as
                                    // the user id for every submit.
                                    prefs.putString(AppConfig.mobileNumberKey, mobile);
                                    prefs.putString(AppConfig.userIdKey, loginDetail.getUserId());
                                    prefs.putString(AppConfig.usernameKey, loginDetail.getUserName());
                                    prefs.putBoolean(AppConfig.loggedInKey, true);

                                    Intent i = new Intent(MobileNumberActivity.this, MapsActivity.class);
                                    startActivity(i);
                                    // Finishing removes this screen, so back from the map does not
                                    // return to the login form.
                                    finish();
                                } else
                                    Toast.makeText(MobileNumberActivity.this, "" + response.body().getLoginDetailList().get(0).getMessage(), Toast.LENGTH_SHORT).show();

                            } else {
                                Toast.makeText(MobileNumberActivity.this, "Please try again !", Toast.LENGTH_SHORT).show();
                            }
                        } else
                            Toast.makeText(MobileNumberActivity.this, "Response failed !", Toast.LENGTH_SHORT).show();
                    } else {
                        // request not successful (like 400,401,403 etc)
                        //Handle errors
                        Toast.makeText(MobileNumberActivity.this, "Response failed ! Try again !", Toast.LENGTH_SHORT).show();
                    }


                }

                @Override
                public void onFailure(@NonNull Call<LoginResponse> call, @NonNull Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(MobileNumberActivity.this, "Response failed ! Try again !", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // Catches only failures while building or enqueuing the call. The callbacks run later
            // and are outside this try block.
            progressBar.setVisibility(View.GONE);
        }
    }
}
