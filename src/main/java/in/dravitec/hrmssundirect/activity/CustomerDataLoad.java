/*
 * Lists the planned customer visits for the stored mobile number in a RecyclerView. onCreate wires
 * the views and calls loadCustomers once, and each swipe-to-refresh calls it again. loadCustomers
 * sends an asynchronous request, and its callbacks either install a new CustomerAdapter or toast a
 * message, dismissing the loading dialog and stopping the refresh spinner in both cases.
 */
package in.dravitec.hrmssundirect.activity;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapters.CustomerAdapter;

import app.api.ApiService;
import app.api.AppConfig;
import common.ApiClientFactory;
import common.LoadingDialog;
import customers.CustomerResponse;

import in.dravitec.hrmssundirect.R;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;


public class CustomerDataLoad extends AppCompatActivity {
    private static final String TAG = CustomerDataLoad.class.getSimpleName();
    Toolbar toolbar;
    TextView titleText;
    /**
     * Shown before each request and dismissed in both callbacks and in the catch.
     */
    private LoadingDialog loader;

    RecyclerView customerList;
    SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_load);
        customerList = (RecyclerView) findViewById(R.id.cust_load_recyc);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipetorefresh);
        customerList.setLayoutManager(new LinearLayoutManager(this));
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        titleText = (TextView) toolbar.findViewById(R.id.tooltext);
        titleText.setText("Planned Customer Visit");
        loader = new LoadingDialog(this);
        // A pull reloads the whole list; the spinner stays until a callback stops it.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCustomers();
            }
        });
        loadCustomers();

    }




    private void loadCustomers() {
        // A new client and Retrofit instance are built on every load, with 60-second connect, read
        // and write timeouts.
        OkHttpClient client = new OkHttpClient()
                .newBuilder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)

                .build();



        // The base URL ends in a slash, so relative endpoint paths resolve under its last segment
        // instead of replacing it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConfig.baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiService api_interface = retrofit.create(ApiService.class);

        ApiClientFactory apiClientFactory = ApiClientFactory.getInstance(this);

        Call<CustomerResponse> call;
        // The mobile number is read from ApiClientFactory's stored values under
        // AppConfig.mobileNumberKey.
        call = api_interface.getNewCustomerVisitData(apiClientFactory.getValue(AppConfig.mobileNumberKey));
        try {
            loader.show();
            // enqueue returns at once; Retrofit on Android delivers both callbacks on the main
            // thread, so they can touch the views directly.
            call.enqueue(new Callback<CustomerResponse>() {
                @Override
                public void onFailure(Call<CustomerResponse> call, Throwable t) {
                    // Network or conversion failure: the list stays as it was, and the spinner and
                    // dialog stop.
                    refreshLayout.setRefreshing(false);
                    loader.dismiss();
                    Toast.makeText(CustomerDataLoad.this, "Type not specified ! Try again later", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<CustomerResponse> call, Response<CustomerResponse> response) {
                    loader.dismiss();
                    // Only a swipe-started load has the spinner running; the first load from
                    // onCreate never started it.
                    if (refreshLayout.isRefreshing())
                        refreshLayout.setRefreshing(false);


                    // Only the first status entry decides the outcome. "Y" shows the customers;
                    // anything else shows that entry's message. An error status has no body.
                    if (response.body() == null) {
                        Toast.makeText(CustomerDataLoad.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    } else if (response.body().getStatuses().get(0).getStatus().equals("Y")) {
                        // Each success replaces the adapter, so a refresh shows the new list
                        // instead of appending to the old one.
                        CustomerAdapter adapter = new CustomerAdapter(CustomerDataLoad.this, response.body().getCustomers());

                        customerList.setAdapter(adapter);
                    } else {
                        Toast.makeText(CustomerDataLoad.this, response.body().getStatuses().get(0).getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }
            });

        } catch (Exception e) {
            // Covers an exception thrown while showing the dialog or enqueueing, when no callback
            // will run to clean up.
            loader.dismiss();
            refreshLayout.setRefreshing(false);
        }
    }
}
