/*
 * Lets a signed-in user replace a four-character password. The submit button checks both fields,
 * then changePassword sends the mobile number and user id from the session together with the new
 * and current values. A "Y" status in the first data entry leads to MapsActivity, and any other
 * status shows the server's message; the progress bar covers the request in both cases.
 */
package in.dravitec.hrmssundirect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.api.ApiService;
import app.api.AppConfig;
import common.ApiClientFactory;

import com.google.android.material.textfield.TextInputEditText;

import in.dravitec.hrmssundirect.R;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import status.StatusResponse;

import retrofit2.converter.gson.GsonConverterFactory;

public class PasswordChange extends AppCompatActivity {
    private static final String TAG = PasswordChange.class.getSimpleName();
    Toolbar toolbar;
    TextView titleText;
    TextInputEditText oldPinEdit,newPinEdit;
    Button submitButton;
    ProgressBar progressBar;
    /**
     * Builds its own Retrofit client with 60-second timeouts and posts the change asynchronously.
     */
    private void changePassword(String currPin, String newPin) {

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

        ApiClientFactory session = ApiClientFactory.getInstance(PasswordChange.this);

        // The API takes the new value before the current one, the reverse of this method's
        // parameter order.
        Call<StatusResponse> call =
                api.changePassword(session.getValue(AppConfig.mobileNumberKey),
                        session.getValue(AppConfig.userIdKey),newPin, currPin);

        try {

            progressBar.setVisibility(View.VISIBLE);
            call.enqueue(new Callback<StatusResponse>() {
                @Override
                public void onFailure(Call<StatusResponse> call, Throwable t) {

                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(PasswordChange.this, "Something went wrong! Try again", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {

                    progressBar.setVisibility(View.GONE);
                    try {
                        // A null body or a non-200 code only hides the progress bar and shows the
                        // user no message.
                        if (response.body() != null) {
                            if (response.code() == 200) {
                                // Compared case-sensitively, so only an exact "Y" counts as
                                // success; a null or empty data list throws here and is only
                                // logged by the catch below.
                                if (response.body().getData().get(0).getStatus().equals("Y")) {
                                    Toast.makeText(PasswordChange.this, "Password changed successfully", Toast.LENGTH_SHORT).show();
                                    Intent i = new Intent(PasswordChange.this,MapsActivity.class);
                                    startActivity(i);

                                } else {
                                    Toast.makeText(PasswordChange.this, "" + response.body().getData().get(0).getMessage(), Toast.LENGTH_SHORT).show();

                                }
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } catch (Exception e) {
            // Reached only if building or queuing the call throws; the progress bar is hidden
            // again.
            progressBar.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_change);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        titleText = toolbar.findViewById(R.id.tooltext);
        titleText.setText("Change Password");
        progressBar = findViewById(R.id.progressBar);
        oldPinEdit = findViewById(R.id.old_pin);
        newPinEdit = findViewById(R.id.new_pin);
        submitButton = findViewById(R.id.submit_tpin);
        // Masks both fields so the typed characters show as dots.
        PasswordTransformationMethod passwordMask = PasswordTransformationMethod.getInstance();
        oldPinEdit.setTransformationMethod(passwordMask);
        newPinEdit.setTransformationMethod(passwordMask);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Errors are set on the first failing field, in this order: old empty, old not
                // exactly 4 characters, new empty, new not exactly 4. For example, old "123" marks
                // the old field and the new one is never looked at.
                if (!oldPinEdit.getText().toString().equalsIgnoreCase("")) {

                    if (!(oldPinEdit.getText().toString().length() == 4)) {
                        oldPinEdit.setError("Enter Valid Password");
                    } else if (!newPinEdit.getText().toString().equalsIgnoreCase("")) {
                        if (!(newPinEdit.getText().toString().length() == 4)) {
                            newPinEdit.setError("Enter Valid Password");
                        } else {
                            changePassword(oldPinEdit.getText().toString(), newPinEdit.getText().toString());
                        }
                    } else {
                        newPinEdit.setError("Enter New Password");
                    }
                } else {
                    oldPinEdit.setError("Enter Old Password");
                }
            }
        });
    }

}
