/*
 * Shows a KRA performance screen. It first fetches a list of KRA names into a spinner, and each
 * spinner selection shows one of seven report lists and fetches the matching report for the stored
 * user id. Every fetch builds its own Retrofit client and shows the shared loading dialog. It then
 * enqueues the call and, if the first result entry reports status "Y", binds the returned data to
 * that list through a new adapter; otherwise it toasts a message. All report loading is driven by
 * the spinner listener, so nothing appears until the KRA list call succeeds and fills the spinner.
 */
package in.dravitec.hrmssundirect.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.CollectionAdapter;
import adapters.FtrAdapter;
import adapters.GrossAdapter;
import adapters.LdrReportAdapter;
import adapters.NetReportAdapter;
import adapters.ReactReportAdapter;
import adapters.RetainReportAdapter;

import app.api.ApiService;
import app.api.AppConfig;

import collection.CollectionResponse;
import ftr.FtrResponse;
import grossads.GrossAdsResponse;
import in.dravitec.hrmssundirect.R;
import kra.KraItem;
import kra.KraResponse;
import ldr.LdrResponse;
import netads.NetAdsResponse;
import react.ReactResponse;
import retain.RetainResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import common.ApiClientFactory;
import common.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Activity holding one spinner and seven RecyclerViews, one per report type; a selection decides
 * which single list is visible and which endpoint is called.
 */
public class ViewReport extends AppCompatActivity {

    Toolbar toolbar;

    /**
     * spinSelectText mirrors the name picked in the spinner; resultText is hidden once a
     * collection report request returns a 2xx response.
     */
    AppCompatTextView asOnDateText,resultText,spinSelectText;
    /**
     * Display names for the spinner, appended in the same order as kraItems, so spinner position i
     * matches kraItems.get(i).
     */
    ArrayList<String> kraNames;
    Spinner kraSpinner;
    /**
     * One list per report; after any selection exactly one of these is VISIBLE and the other six
     * are GONE.
     */
    RecyclerView grossAdsList,netAdsList,
                retainList,reactList,ftrList,ldrList,collectionList;
    /**
     * Starts as an empty list so it is never null before the KRA request returns; on success it is
     * replaced by the server's list rather than appended to.
     */
    List<KraItem> kraItems=new ArrayList<>();
    /**
     * Shared by every request in this class: each loader shows it before enqueuing, and each
     * callback path dismisses it.
     */
    LoadingDialog loadingHelper;
    TextView toolText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_report);

        kraSpinner = findViewById(R.id.kra_spin);
        asOnDateText = findViewById(R.id.as_on_date);
        spinSelectText = findViewById(R.id.spin_select_txt);
        resultText = findViewById(R.id.res_txt);

        reactList = findViewById(R.id.react_complete);
        ftrList = findViewById(R.id.ftr_complete);
        grossAdsList = findViewById(R.id.gross_ads_complete);
        ldrList = findViewById(R.id.ldr_complete);
        netAdsList = findViewById(R.id.net_ads_complete);
        retainList = findViewById(R.id.retain_complete);
        collectionList = findViewById(R.id.collection);

        // Each RecyclerView needs its own LayoutManager instance, because a single manager cannot
        // be attached to two lists.
        reactList.setLayoutManager(new LinearLayoutManager(ViewReport.this));
        ftrList.setLayoutManager(new LinearLayoutManager(ViewReport.this));
        grossAdsList.setLayoutManager(new LinearLayoutManager(ViewReport.this));
        ldrList.setLayoutManager(new LinearLayoutManager(ViewReport.this));
        netAdsList.setLayoutManager(new LinearLayoutManager(ViewReport.this));
        retainList.setLayoutManager(new LinearLayoutManager(ViewReport.this));
        collectionList.setLayoutManager(new LinearLayoutManager(ViewReport.this));

        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title view is looked up inside the toolbar rather than the whole layout.
        toolText=toolbar.findViewById(R.id.tooltext);
        toolText.setText("KRA PERFORMANCE");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        // The back arrow delegates to onBackPressed, so it behaves like the system back action.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Must be created before loadKraSpinner, which calls show() on it right away.
        loadingHelper = new LoadingDialog(this);
        kraNames=new ArrayList<>();
        // The request is asynchronous, and its callback runs later on the main thread, so the
        // listener registered below is already in place when the spinner adapter is set.
        loadKraSpinner();


        // When the adapter is set after the KRA list loads, the spinner selects position 0 and
        // reports it here, so the gross adds report loads without any user tap.
        kraSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Reads the selection through getSelectedItemPosition instead of using i; both
                // refer to the same current selection.
                String item = kraSpinner.getItemAtPosition(kraSpinner.getSelectedItemPosition()).toString();
                spinSelectText.setText(item);
                // Any position outside 1-6 falls back to the gross adds report
                if (i < 1 || i > 6){
                    grossAdsList.setVisibility(View.VISIBLE);
                    netAdsList.setVisibility(View.GONE);
                    retainList.setVisibility(View.GONE);
                    ftrList.setVisibility(View.GONE);
                    ldrList.setVisibility(View.GONE);
                    reactList.setVisibility(View.GONE);
                    collectionList.setVisibility(View.GONE);
                    loadGrossAds();
                }
                else if (i==1){
                    // Every branch hides the six other lists, so switching from one report to
                    // another never leaves two lists visible.
                    grossAdsList.setVisibility(View.GONE);
                    netAdsList.setVisibility(View.VISIBLE);
                    retainList.setVisibility(View.GONE);
                    ftrList.setVisibility(View.GONE);
                    ldrList.setVisibility(View.GONE);
                    reactList.setVisibility(View.GONE);
                    collectionList.setVisibility(View.GONE);
                    // Each selection fetches again even if this report was loaded before; the new
                    // adapter replaces the old one rather than adding rows.
                    loadNetAds();

                }
                else if (i==2){
                    grossAdsList.setVisibility(View.GONE);
                    netAdsList.setVisibility(View.GONE);
                    retainList.setVisibility(View.VISIBLE);
                    ftrList.setVisibility(View.GONE);
                    ldrList.setVisibility(View.GONE);
                    reactList.setVisibility(View.GONE);
                    collectionList.setVisibility(View.GONE);
                    loadRetain();
                }
                else if (i==3){
                    // Position 3 shows the FTR list and fetches its report.
                    grossAdsList.setVisibility(View.GONE);
                    netAdsList.setVisibility(View.GONE);
                    retainList.setVisibility(View.GONE);
                    ftrList.setVisibility(View.VISIBLE);
                    ldrList.setVisibility(View.GONE);
                    reactList.setVisibility(View.GONE);
                    collectionList.setVisibility(View.GONE);
                    loadFtr();
                }
                else if (i==4){
                    // Position 4 shows the LDR list and fetches its report.
                    grossAdsList.setVisibility(View.GONE);
                    netAdsList.setVisibility(View.GONE);
                    retainList.setVisibility(View.GONE);
                    ftrList.setVisibility(View.GONE);
                    ldrList.setVisibility(View.VISIBLE);
                    reactList.setVisibility(View.GONE);
                    collectionList.setVisibility(View.GONE);
                    loadLdr();
                }
                else if (i==5){
                    // Position 5 shows the react list and fetches its report.
                    grossAdsList.setVisibility(View.GONE);
                    netAdsList.setVisibility(View.GONE);
                    retainList.setVisibility(View.GONE);
                    ftrList.setVisibility(View.GONE);
                    ldrList.setVisibility(View.GONE);
                    reactList.setVisibility(View.VISIBLE);
                    collectionList.setVisibility(View.GONE);
                    loadReact();

                }else if (i==6){
                    // Position 6 shows the collection list and fetches its report; it is also the
                    // only branch whose loader touches resultText.
                    grossAdsList.setVisibility(View.GONE);
                    netAdsList.setVisibility(View.GONE);
                    retainList.setVisibility(View.GONE);
                    ftrList.setVisibility(View.GONE);
                    ldrList.setVisibility(View.GONE);
                    reactList.setVisibility(View.GONE);
                    collectionList.setVisibility(View.VISIBLE);
                    loadCollection();

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Fetches the KRA names without any user id, copies each name into kraNames and sets the
     * spinner adapter. On a non-"Y" status, a non-2xx response or a network failure it only
     * dismisses the dialog and toasts, leaving the spinner empty and no report loaded.
     */
    private void loadKraSpinner(){
        // Connect, read and write timeouts are each 60 seconds; a stalled request ends in
        // onFailure after that time.
        OkHttpClient client = new OkHttpClient()
                .newBuilder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();

        // Gson maps the JSON body onto KraResponse; the base URL comes from AppConfig.
        ApiService apiService = new Retrofit.Builder()
                .baseUrl(AppConfig.baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ApiService.class);

        // Unlike the report endpoints, the KRA list call takes no arguments.
        Call<KraResponse> call = apiService.getKraList();
        // The dialog is shown before enqueue so it covers the whole request.
        loadingHelper.show();

        call.enqueue(new Callback<KraResponse>() {
            @Override
            public void onResponse(Call<KraResponse> call, Response<KraResponse> response) {
                // Status and message both come from the first element of the result list; a null
                // body falls back to the generic text.
                String msgType = response.body() != null ? response.body().getResult().get(0).getMessage() : "Something went wrong!";
                loadingHelper.dismiss();
                // isSuccessful is true only for HTTP 2xx codes; other codes go to the else branch
                // below, not to onFailure.
                if (response.isSuccessful()) {
                    String status=response.body().getResult().get(0).getStatus();
                    // equalsIgnoreCase accepts both "Y" and "y" as success.
                    if (status.equalsIgnoreCase("Y")){
                        loadingHelper.dismiss();
                        kraItems=response.body().getData();
                        // Names are copied in server order with duplicates kept, so two entries
                        // with the same name give two spinner rows at different positions.
                        for (int i=0;i<kraItems.size();i++){
                            String name=response.body().getData().get(i).getName();
                            kraNames.add(name);

                        }
                        // The dropdown item layout is used for both the closed spinner and its
                        // dropdown rows here.
                        kraSpinner.setAdapter(new ArrayAdapter<>(ViewReport.this,android.R.layout.simple_spinner_dropdown_item,kraNames));
                    }else {
                        // A non-"Y" status shows a fixed "Failure" text here, unlike the report
                        // loaders, which show the server's message.
                        Toast.makeText(ViewReport.this, "Failure", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    loadingHelper.dismiss();
                    Toast.makeText(ViewReport.this, "Failure", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<KraResponse> call, Throwable t) {
                // Reached on network errors and timeouts, not on HTTP error codes, which arrive in
                // onResponse.
                loadingHelper.dismiss();
                t.printStackTrace();
                Toast.makeText(ViewReport.this, "Something went wrong! Try again later", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the gross adds report for the stored user and binds it to grossAdsList. The other
     * five report loaders follow the same steps and differ only in endpoint, response type,
     * adapter and target list.
     */
    private void loadGrossAds(){

        // A fresh client and Retrofit instance are built on every call, so each selection sets up
        // its own connection settings with the same 60-second timeouts.
        OkHttpClient client = new OkHttpClient().newBuilder().connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).build();
        ApiService apiService = new Retrofit.Builder().baseUrl(AppConfig.baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ApiService.class);

        // The user id is read from stored values under AppConfig.userIdKey and sent as the only
        // request argument.
        String userId= ApiClientFactory.getInstance(this).getValue(AppConfig.userIdKey);
        Call<GrossAdsResponse> call = apiService.getGrossAdsReport(userId);
        // The try block only covers the synchronous show and enqueue; exceptions inside the
        // callbacks are raised later and are not caught here.
        try {
            loadingHelper.show();
            call.enqueue(new Callback<GrossAdsResponse>() {
                @Override
                public void onResponse(Call<GrossAdsResponse> call, Response<GrossAdsResponse> response) {
                    // The message is taken from the first result entry when a body exists,
                    // otherwise the generic fallback text is used; it is shown only for non-2xx
                    // responses.
                    String msgType = response.body() != null ? response.body().getResult().get(0).getMessage() : "Something went wrong!";
                    loadingHelper.dismiss();
                    if (response.isSuccessful()) {
                        String status=response.body().getResult().get(0).getStatus();
                        // Only a "Y" status (any case) binds data; any other status leaves the
                        // list's previous adapter in place.
                        if (status.equalsIgnoreCase("Y")){
                            loadingHelper.dismiss();
                            // Each success builds a new adapter from the returned data, replacing
                            // whatever the list showed before.
                            GrossAdapter grossAdapter=new GrossAdapter(ViewReport.this,response.body().getData());
                            grossAdsList.setAdapter(grossAdapter);
                        }else {
                            // The empty-string prefix turns the message into a String; a null
                            // message would display as the text null.
                            Toast.makeText(ViewReport.this, ""+response.body().getResult().get(0).getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        loadingHelper.dismiss();
                        // A non-2xx response shows msgType, which is the server message if a body
                        // was parsed, else the generic text.
                        Toast.makeText(ViewReport.this, ""+msgType, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<GrossAdsResponse> call, Throwable t) {
                    loadingHelper.dismiss();
                    t.printStackTrace();
                    Toast.makeText(ViewReport.this, "Something went wrong! Try again later", Toast.LENGTH_SHORT).show();

                }
            });
        }catch (Exception e){
            // If setup throws, the dialog shown just before is dismissed so it does not stay on
            // screen.
            loadingHelper.dismiss();
            e.printStackTrace();
        }

    }

    /**
     * Same flow as loadGrossAds, calling getNetAdsReport and filling netAdsList through
     * NetReportAdapter.
     */
    private void loadNetAds(){

        OkHttpClient client = new OkHttpClient().newBuilder().connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).build();
        ApiService apiService = new Retrofit.Builder().baseUrl(AppConfig.baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ApiService.class);

        String userId= ApiClientFactory.getInstance(this).getValue(AppConfig.userIdKey);
        Call<NetAdsResponse> call = apiService.getNetAdsReport(userId);
        try {
            loadingHelper.show();
            call.enqueue(new Callback<NetAdsResponse>() {
                @Override
                public void onResponse(Call<NetAdsResponse> call, Response<NetAdsResponse> response) {
                    String msgType = response.body() != null ? response.body().getResult().get(0).getMessage() : "Something went wrong!";
                    loadingHelper.dismiss();
                    if (response.isSuccessful()) {
                        String status=response.body().getResult().get(0).getStatus();
                        if (status.equalsIgnoreCase("Y")){
                            loadingHelper.dismiss();
                            // The new adapter replaces any previous net adds data on each
                            // successful fetch.
                            NetReportAdapter netAdapter=new NetReportAdapter(ViewReport.this,response.body().getData());
                            netAdsList.setAdapter(netAdapter);
                        }else {
                            Toast.makeText(ViewReport.this, ""+response.body().getResult().get(0).getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        loadingHelper.dismiss();
                        Toast.makeText(ViewReport.this, ""+msgType, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<NetAdsResponse> call, Throwable t) {
                    loadingHelper.dismiss();
                    t.printStackTrace();
                    Toast.makeText(ViewReport.this, "Something went wrong! Try again later", Toast.LENGTH_SHORT).show();

                }
            });
        }catch (Exception e){
            loadingHelper.dismiss();
            e.printStackTrace();
        }

    }

    /**
     * Same flow as loadGrossAds, calling getRetainReport and filling retainList through
     * RetainReportAdapter.
     */
    private void loadRetain(){

        OkHttpClient client = new OkHttpClient().newBuilder().connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).build();
        ApiService apiService = new Retrofit.Builder().baseUrl(AppConfig.baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ApiService.class);

        String userId= ApiClientFactory.getInstance(this).getValue(AppConfig.userIdKey);
        Call<RetainResponse> call = apiService.getRetainReport(userId);
        try {
            loadingHelper.show();
            call.enqueue(new Callback<RetainResponse>() {
                @Override
                public void onResponse(Call<RetainResponse> call, Response<RetainResponse> response) {
                    String msgType = response.body() != null ? response.body().getResult().get(0).getMessage() : "Something went wrong!";
                    loadingHelper.dismiss();
                    if (response.isSuccessful()) {
                        String status=response.body().getResult().get(0).getStatus();
                        if (status.equalsIgnoreCase("Y")){
                            loadingHelper.dismiss();
                            // Bound only when the status is "Y"; other statuses leave the retain
                            // list unchanged and toast the server message.
                            RetainReportAdapter retainAdapter=new RetainReportAdapter(ViewReport.this,response.body().getData());
                            retainList.setAdapter(retainAdapter);
                        }else {
                            Toast.makeText(ViewReport.this, ""+response.body().getResult().get(0).getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        loadingHelper.dismiss();
                        Toast.makeText(ViewReport.this, ""+msgType, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<RetainResponse> call, Throwable t) {
                    loadingHelper.dismiss();
                    t.printStackTrace();
                    Toast.makeText(ViewReport.this, "Something went wrong! Try again later", Toast.LENGTH_SHORT).show();

                }
            });
        }catch (Exception e){
            loadingHelper.dismiss();
            e.printStackTrace();
        }

    }

    /**
     * Same flow as loadGrossAds, calling getReactReport and filling reactList through
     * ReactReportAdapter.
     */
    private void loadReact(){

        OkHttpClient client = new OkHttpClient().newBuilder().connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).build();
        ApiService apiService = new Retrofit.Builder().baseUrl(AppConfig.baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ApiService.class);

        String userId= ApiClientFactory.getInstance(this).getValue(AppConfig.userIdKey);
        Call<ReactResponse> call = apiService.getReactReport(userId);
        try {
            loadingHelper.show();
            call.enqueue(new Callback<ReactResponse>() {
                @Override
                public void onResponse(Call<ReactResponse> call, Response<ReactResponse> response) {
                    String msgType = response.body() != null ? response.body().getResult().get(0).getMessage() : "Something went wrong!";
                    loadingHelper.dismiss();
                    if (response.isSuccessful()) {
                        String status=response.body().getResult().get(0).getStatus();
                        if (status.equalsIgnoreCase("Y")){
                            loadingHelper.dismiss();
                            // The new adapter replaces any earlier react data each time position 5
                            // is selected and the fetch succeeds.
                            ReactReportAdapter reactAdapter=new ReactReportAdapter(ViewReport.this,response.body().getData());
                            reactList.setAdapter(reactAdapter);
                        }else {
                            Toast.makeText(ViewReport.this, ""+response.body().getResult().get(0).getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        loadingHelper.dismiss();
                        Toast.makeText(ViewReport.this, ""+msgType, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ReactResponse> call, Throwable t) {
                    loadingHelper.dismiss();
                    t.printStackTrace();
                    Toast.makeText(ViewReport.this, "Something went wrong! Try again later", Toast.LENGTH_SHORT).show();

                }
            });
        }catch (Exception e){
            loadingHelper.dismiss();
            e.printStackTrace();
        }

    }

    /**
     * Same flow as loadGrossAds, calling getFtrReport and filling ftrList through FtrAdapter.
     */
    private void loadFtr(){

        OkHttpClient client = new OkHttpClient().newBuilder().connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).build();
        ApiService apiService = new Retrofit.Builder().baseUrl(AppConfig.baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ApiService.class);

        String userId= ApiClientFactory.getInstance(this).getValue(AppConfig.userIdKey);
        Call<FtrResponse> call = apiService.getFtrReport(userId);

        try {
            loadingHelper.show();
            call.enqueue(new Callback<FtrResponse>() {
                @Override
                public void onResponse(Call<FtrResponse> call, Response<FtrResponse> response) {
                    String msgType = response.body() != null ? response.body().getResult().get(0).getMessage() : "Something went wrong!";
                    loadingHelper.dismiss();
                    if (response.isSuccessful()) {
                        String status=response.body().getResult().get(0).getStatus();
                        if (status.equalsIgnoreCase("Y")){
                            loadingHelper.dismiss();
                            // Bound only on a "Y" status; the FTR list keeps its previous adapter
                            // otherwise.
                            FtrAdapter ftrAdapter=new FtrAdapter(ViewReport.this,response.body().getData());
                            ftrList.setAdapter(ftrAdapter);
                        }else {
                            Toast.makeText(ViewReport.this, ""+response.body().getResult().get(0).getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        loadingHelper.dismiss();
                        Toast.makeText(ViewReport.this, ""+msgType, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<FtrResponse> call, Throwable t) {
                    loadingHelper.dismiss();
                    t.printStackTrace();
                    Toast.makeText(ViewReport.this, "Something went wrong! Try again later", Toast.LENGTH_SHORT).show();

                }
            });
        }catch (Exception e){
            loadingHelper.dismiss();
            e.printStackTrace();
        }

    }

    /**
     * Same flow as loadGrossAds, calling getLdrReport and filling ldrList through
     * LdrReportAdapter.
     */
    private void loadLdr(){

        OkHttpClient client = new OkHttpClient().newBuilder().connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).build();
        ApiService apiService = new Retrofit.Builder().baseUrl(AppConfig.baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ApiService.class);

        String userId= ApiClientFactory.getInstance(this).getValue(AppConfig.userIdKey);
        Call<LdrResponse> call = apiService.getLdrReport(userId);
        try {
            loadingHelper.show();
            call.enqueue(new Callback<LdrResponse>() {
                @Override
                public void onResponse(Call<LdrResponse> call, Response<LdrResponse> response) {
                    String msgType = response.body() != null ? response.body().getResult().get(0).getMessage() : "Something went wrong!";
                    loadingHelper.dismiss();
                    if (response.isSuccessful()) {
                        String status=response.body().getResult().get(0).getStatus();
                        if (status.equalsIgnoreCase("Y")){
                            loadingHelper.dismiss();
                            // The new adapter replaces any earlier LDR data on each successful
                            // fetch.
                            LdrReportAdapter ldrAdapter=new LdrReportAdapter(ViewReport.this,response.body().getData());
                            ldrList.setAdapter(ldrAdapter);
                        }else {
                            Toast.makeText(ViewReport.this, ""+response.body().getResult().get(0).getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        loadingHelper.dismiss();
                        Toast.makeText(ViewReport.this, ""+msgType, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<LdrResponse> call, Throwable t) {
                    loadingHelper.dismiss();
                    t.printStackTrace();
                    Toast.makeText(ViewReport.this, "Something went wrong! Try again later", Toast.LENGTH_SHORT).show();

                }
            });
        }catch (Exception e){
            loadingHelper.dismiss();
            e.printStackTrace();
        }

    }

    /**
     * Same flow as loadGrossAds, calling getCollectionReport and filling collectionList through
     * CollectionAdapter, with one extra step that hides resultText.
     */
    private void loadCollection(){

        OkHttpClient client = new OkHttpClient().newBuilder().connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).build();
        ApiService apiService = new Retrofit.Builder().baseUrl(AppConfig.baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(ApiService.class);

        String userId= ApiClientFactory.getInstance(this).getValue(AppConfig.userIdKey);
        Call<CollectionResponse> call = apiService.getCollectionReport(userId);
        try {
            loadingHelper.show();
            call.enqueue(new Callback<CollectionResponse>() {
                @Override
                public void onResponse(Call<CollectionResponse> call, Response<CollectionResponse> response) {
                    String msgType = response.body() != null ? response.body().getResult().get(0).getMessage() : "Something went wrong!";
                    loadingHelper.dismiss();
                    if (response.isSuccessful()) {
                        // resultText is hidden on any 2xx response before the status is checked,
                        // so even a non-"Y" status hides it; nothing in this class shows it again.
                        resultText.setVisibility(View.GONE);
                        String status=response.body().getResult().get(0).getStatus();
                        if (status.equalsIgnoreCase("Y")){
                            loadingHelper.dismiss();
                            // Bound only on a "Y" status, replacing any earlier collection data.
                            CollectionAdapter collectionAdapter=new CollectionAdapter(ViewReport.this,response.body().getData());
                            collectionList.setAdapter(collectionAdapter);
                        }else {
                            Toast.makeText(ViewReport.this, ""+response.body().getResult().get(0).getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        loadingHelper.dismiss();
                        Toast.makeText(ViewReport.this, ""+msgType, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<CollectionResponse> call, Throwable t) {
                    // On network failure resultText keeps its current visibility, since only a 2xx
                    // response hides it.
                    loadingHelper.dismiss();
                    t.printStackTrace();
                    Toast.makeText(ViewReport.this, "Something went wrong! Try again later", Toast.LENGTH_SHORT).show();

                }
            });
        }catch (Exception e){
            loadingHelper.dismiss();
            e.printStackTrace();
        }

    }
}
