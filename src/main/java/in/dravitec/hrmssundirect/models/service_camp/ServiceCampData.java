/*
 * Shows service camps fetched from a remote API for the stored mobile number in a vertical list.
 * onCreate finds the views, builds the loading dialog, hooks pull-to-refresh to loadServiceCamps
 * and calls it once. Each load shows the dialog and enqueues the request; the reply clears the
 * dialog and any refresh spinner, then either installs a new adapter with the returned data or
 * toasts the server's message.
 */
package in.dravitec.hrmssundirect.models.service_camp;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.ApiService;
import app.api.AppConfig;

import common.ApiClientFactory;
import common.LoadingDialog;

import in.dravitec.hrmssundirect.R;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import servicecamp.ServiceCampAdapter;
import servicecamp.ServiceCampResponse;

public class ServiceCampData extends AppCompatActivity {
    private static final String TAG=ServiceCampData.class.getSimpleName();
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Created in onCreate before the first load; loadServiceCamps calls show and dismiss on it.
     */
    private LoadingDialog loadingIndicator;

   /**
    * A new OkHttp client and Retrofit instance are built on every call. The request is keyed by
    * the value stored under AppConfig.mobileNumberKey.
    */
   private void loadServiceCamps(){
       // The same 60-second limit applies to connecting, reading and writing.
       OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
       builder.connectTimeout(60, TimeUnit.SECONDS)
               .readTimeout(60, TimeUnit.SECONDS)
               .writeTimeout(60, TimeUnit.SECONDS);
       OkHttpClient client = builder.build();

       Call<ServiceCampResponse> call=new Retrofit.Builder().baseUrl(AppConfig.baseUrl).
               client(client).addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class).
               getServiceCamps(ApiClientFactory.getInstance(this).getValue(AppConfig.mobileNumberKey));
       try {
           // Shown before enqueue; the failure, response and catch paths all dismiss it.
           loadingIndicator.show();
           // On Android, Retrofit delivers these callbacks on the main thread, so they can touch
           // views directly.
           call.enqueue(new Callback<ServiceCampResponse>() {
               @Override
               public void onFailure(@NonNull Call<ServiceCampResponse> call, @NonNull Throwable t) {
                   // Any transport or conversion failure ends up here and shows a fixed message.
                   swipeRefresh.setRefreshing(false);
                   loadingIndicator.dismiss();
                   Toast.makeText(ServiceCampData.this,"Type not specified ! Try again later",Toast.LENGTH_SHORT).show();

               }

               @Override
               public void onResponse(@NonNull Call<ServiceCampResponse> call, @NonNull Response<ServiceCampResponse> response) {
                   loadingIndicator.dismiss();
                   // The spinner runs only when the user pulled to refresh, so the first load from
                   // onCreate skips this.
                   if (swipeRefresh.isRefreshing()) {
                       swipeRefresh.setRefreshing(false);
                   }
                   // A non-200 reply ends here with no message; dialog and spinner are already
                   // cleared.
                   if (response.isSuccessful() && response.code()==200){
                       // Only the first result entry decides: status "Y" shows the data, and any
                       // other value toasts that entry's message.
                       if (response.body().getResult().get(0).getStatus().equals("Y")){
                           ServiceCampAdapter adapter=new ServiceCampAdapter(ServiceCampData.this,response.body().getData());
                           recyclerView.setAdapter(adapter);

                       }else {
                           Toast.makeText(ServiceCampData.this,response.body().getResult().get(0).getMessage(),Toast.LENGTH_SHORT).show();
                       }

                   }

               }
           });
       }catch (Exception e){
           // Runs if showing the dialog or enqueuing throws, so neither indicator is left on.
           swipeRefresh.setRefreshing(false);
           loadingIndicator.dismiss();
       }
   }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_camp_data);
        recyclerView =(RecyclerView) findViewById(R.id.service_load_recyc);
        swipeRefresh=(SwipeRefreshLayout) findViewById(R.id.swipetorefresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadingIndicator=new LoadingDialog(this);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadServiceCamps();
            }
        });
        loadServiceCamps();
    }
}
