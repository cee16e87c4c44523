/*
 * Fetches the user's dealers from the backend with Retrofit, using the mobile number kept in the
 * session, and shows them in a RecyclerView. onCreate sets up the toolbar, the list and the
 * loading dialog, then calls loadDealers. The dialog blocks the screen until the callback
 * dismisses it, whatever the outcome. A status of Y in the first result entry installs an
 * AttendanceAdapter2. Any other reply shows the server's message, or a generic error.
 */
package in.dravitec.hrmssundirect.activity;

import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.AttendanceAdapter2;

import app.api.ApiService;
import app.api.AppConfig;

import common.ApiClientFactory;
import common.LoadingDialog;

import in.dravitec.hrmssundirect.R;

import kro.KroListResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Lists the user's dealers; tapping one checks the user out there (AttendanceAdapter2).
 */
public class DealerListActivity extends AppCompatActivity {
    RecyclerView dealerList;
    ProgressBar progressBar;
    private LoadingDialog loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealer_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.tooltext)).setText("Dealer Check-out");
        progressBar = findViewById(R.id.progressBar);
        dealerList = findViewById(R.id.dealer_list);
        dealerList.setLayoutManager(new LinearLayoutManager(this));
        // Created before loadDealers, which shows it at once.
        loader = new LoadingDialog(this);
        loadDealers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // lets go of the adapter, which then stops following the location
        dealerList.setAdapter(null);
    }

    private void loadDealers() {
        // A new Retrofit client is built for each load; the Gson converter maps the JSON body into
        // KroListResponse.
        ApiService api = new Retrofit.Builder().baseUrl(AppConfig.baseUrl)
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class);
        loader.show();
        // Retrofit runs the request off the main thread and delivers onResponse or onFailure on
        // the main thread, so the callbacks touch views directly.
        api.getKroList(ApiClientFactory.getInstance(this).getValue(AppConfig.mobileNumberKey)).enqueue(new Callback<KroListResponse>() {
            @Override
            public void onResponse(Call<KroListResponse> call, Response<KroListResponse> response) {
                // Dismissed first, so the dialog closes on every reply, including the error
                // branches.
                loader.dismiss();
                // Retrofit gives a null body for an unsuccessful HTTP reply.
                if (response.body() == null) {
                    Toast.makeText(DealerListActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                } else if (response.body().getResult().get(0).getStatus().equals("Y")) {
                    // Only the first result entry's status decides; the data list and the screen's
                    // progress bar are handed to the adapter.
                    dealerList.setAdapter(new AttendanceAdapter2(DealerListActivity.this, response.body().getData(), progressBar));
                } else {
                    // For any status other than Y, the first result entry's message is shown as
                    // the reason.
                    Toast.makeText(DealerListActivity.this, response.body().getResult().get(0).getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<KroListResponse> call, Throwable t) {
                // Network or conversion failures also close the dialog, so the screen is not left
                // blocked.
                loader.dismiss();
                Toast.makeText(DealerListActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
