/*
 * Shows a list of report rows fetched from the server for the signed-in user, on a screen with a
 * back-arrow toolbar and pull-to-refresh. onCreate binds the views, creates the loading dialog and
 * wires the refresh gesture, then calls loadReport once; each later swipe calls it again.
 * loadReport shows the loader and sends the request, and its callback hides the loader and refresh
 * spinner before filling the date header and list or showing a toast.
 */
package in.dravitec.hrmssundirect.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import app.api.ApiService;
import app.api.AppConfig;

import adapters.PliReportAdapter;

import model.ReportResponse;

import common.ApiClientFactory;
import common.LoadingDialog;

import in.dravitec.hrmssundirect.R;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.converter.gson.GsonConverterFactory;

public class KraReport extends AppCompatActivity {

    Toolbar toolbar;
    TextView toolbarTitle;
    LoadingDialog loader;
    SwipeRefreshLayout refreshLayout;
    AppCompatTextView dateText;
    LinearLayout dateLayout;
    RecyclerView recyclerView;

    /**
     * Each call builds a new OkHttp client with 60-second connect, read and write timeouts and a
     * new Retrofit instance, so nothing is reused between refreshes. The stored value under
     * AppConfig.userIdKey is sent as the argument to getPliTarget.
     */
    private void loadReport() {
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConfig.baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiService api = retrofit.create(ApiService.class);
        String emp = ApiClientFactory.getInstance(this).getValue(AppConfig.userIdKey);
        final Call<ReportResponse> call = api.getPliTarget(emp);
        try {
            loader.show();
            // Retrofit on Android delivers these callbacks on the main thread, so the views below
            // can be updated directly.
            call.enqueue(new Callback<ReportResponse>() {
                @Override
                public void onResponse(Call<ReportResponse> call, Response<ReportResponse> response) {
                    try {
                        // An error status comes with no body; a body with an empty status list goes
                        // straight to the catch below.
                        String msg = response.body() != null ? response.body().getStatuses().get(0).getMessage() : "Something went wrong!";
                        loader.dismiss();
                        if (refreshLayout.isRefreshing())
                            refreshLayout.setRefreshing(false);

                        if (response.isSuccessful()) {
                            dateLayout.setVisibility(View.VISIBLE);
                            // The date layout is already visible here even if the flag is not "Y".
                            // With "Y", the first report's title becomes the date header, so an
                            // empty reports list throws into the catch below. Any other flag only
                            // shows the server message, and the list keeps its previous adapter.
                            if (response.body().getStatuses().get(0).getStatusFlag().equals("Y")) {
                                loader.dismiss();
                                dateText.setText(response.body().getReports().get(0).getTitle());

                                PliReportAdapter adapter = new PliReportAdapter(KraReport.this, response.body().getReports());
                                recyclerView.setAdapter(adapter);
                            } else {
                                Toast.makeText(KraReport.this, "" + response.body().getStatuses().get(0).getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // For an error status the body is null, so msg holds the fallback text
                            // set above.
                            loader.dismiss();
                            Toast.makeText(KraReport.this, "" + msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        loader.dismiss();
                        refreshLayout.setRefreshing(false);
                        Toast.makeText(KraReport.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ReportResponse> call, Throwable t) {
                    // A network or conversion failure stops the loader and spinner but shows no
                    // message to the user.
                    loader.dismiss();
                    refreshLayout.setRefreshing(false);
                    t.printStackTrace();
                }
            });
        } catch (Exception ex) {
            refreshLayout.setRefreshing(false);
            loader.dismiss();
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kra_report);

        recyclerView = findViewById(R.id.pli_recycler);
        dateLayout = findViewById(R.id.pli_date_lay);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        dateText = findViewById(R.id.pli_date);
        refreshLayout = findViewById(R.id.refresh_pli_screen);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbarTitle = (TextView) toolbar.findViewById(R.id.tooltext);
        toolbarTitle.setText("KRA Report");

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The loader must exist before the first loadReport call below, which shows it straight
        // away.
        loader = new LoadingDialog(this);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadReport();
            }
        });

        // Runs last, after all views and the loader are set, because the request and its callback
        // use them.
        loadReport();
    }
}
