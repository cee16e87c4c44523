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
import base.ApiClientFactory;
import base.LoadingDialog;
import customers.CustomerResponse;

import b9.b0_2;

import in.dravitec.hrmssundirect.R;

import java.util.concurrent.TimeUnit;

import q8.c0_2;

/**
 * Lists planned customer visits. The first load and every swipe refresh fetch the whole list
 * again.
 */
public class CustomerDataLoad extends AppCompatActivity {
    private static final String TAG = CustomerDataLoad.class.getSimpleName();
    Toolbar toolbar;
    TextView titleText;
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
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCustomers();
            }
        });
        loadCustomers();

    }




    /**
     * Builds a new client on each call, with the three 60-second values.
     */
    private void loadCustomers() {
        c0_2 client = new c0_2()
                .u()
                .b(60, TimeUnit.SECONDS)
                .c(60, TimeUnit.SECONDS)
                .d(60, TimeUnit.SECONDS)

                .a();



        // The base URL ends in a slash, so relative endpoint paths resolve under API_Service.asmx
        // instead of replacing that last segment.
        b9.c0_2 retrofit = new b9.c0_2.b_2()
                .b("https://api.tracking.example/tracking/API_Service.asmx/")
                .f(client)
                .a(c9.a_2.f())
                .d();

        ApiService api_interface = retrofit.b(ApiService.class);

        ApiClientFactory apiClientFactory = ApiClientFactory.create(this);

        b9.b_2<CustomerResponse> call;
        call = api_interface.getNewCustomerVisitData(apiClientFactory.getValue(AppConfig.mobileDateKey));
        // This catch covers only errors raised while starting the request; exceptions thrown
        // inside the callbacks are not caught here.
        try {
            loader.show();
            call.K(new b9.d_2<CustomerResponse>() {
                @Override
                public void a(b9.b_2<CustomerResponse> call, Throwable t) {
                    // Both the swipe spinner and the dialog are stopped on failure, so neither
                    // stays on screen.
                    refreshLayout.setRefreshing(false);
                    loader.dismiss();
                    Toast.makeText(CustomerDataLoad.this, "Type not specified ! Try again later", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void b(b9.b_2<CustomerResponse> call, b0_2<CustomerResponse> response) {
                    loader.dismiss();
                    if (refreshLayout.h())
                        refreshLayout.setRefreshing(false);


                    // Only the first status entry decides the outcome. "Y" shows the customers;
                    // anything else shows that entry's message.
                    if (response.a().getStatuses().get(0).getStatus().equals("Y")) {
                        CustomerAdapter adapter = new CustomerAdapter(CustomerDataLoad.this, response.a().getCustomers());

                        customerList.setAdapter(adapter);
                    } else {
                        Toast.makeText(CustomerDataLoad.this, response.a().getStatuses().get(0).getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }
            });

        } catch (Exception e) {
            loader.dismiss();
            refreshLayout.setRefreshing(false);
        }
    }
}
