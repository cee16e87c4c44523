/*
 * Shows a list of attendance entries as tappable cards and lets the user mark a visit against one
 * of them using the device's current position. The constructor starts location updates whose
 * callback keeps the newest fix in lastLocation. Each card tap asks for updates again and needs a
 * fix already present before it shows a confirmation dialog. Confirming either submits at once or,
 * for the "other" user type, first asks for typed text. submitLocation then sends the stored
 * mobile number, "lat,lon", the user type and that text to the API, and removes the row when the
 * first returned status is "Y".
 */
package adapters;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiService;
import app.api.AppConfig;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import common.ApiClientFactory;

import in.dravitec.hrmssundirect.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

import status.StatusResponse;

import androidx.appcompat.app.AlertDialog;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AttendanceAdapter2 extends RecyclerView.Adapter<AttendanceAdapter2.AttendanceViewHolder> {

    /**
     * The caller's list itself is kept, not a copy, so a successful submit removes the entry from
     * the caller's list too.
     */
    private List<attendance.AttendanceItem> items;
    /**
     * Shown while a submit request is in flight and hidden on every outcome, including an
     * exception while building the call.
     */
    ProgressBar progressBar;
    private Context context;
    /**
     * Newest fix delivered by the location callback; it stays null until the first update arrives,
     * and both the card tap and submitLocation stop while it is null.
     */
    private Location lastLocation;
    /** The adapter's one callback, so that each request replaces the one before. */
    private LocationCallback locationCallback;

    /**
     * requestLocation does not read progressBar, so the order of these two assignments does not
     * affect it.
     */
    public AttendanceAdapter2(Context context, List<attendance.AttendanceItem> items, ProgressBar progressBar) {
        this.context = context;
        this.items = items;
        requestLocation();
        this.progressBar = progressBar;
    }

    /**
     * Each call registers the adapter's one callback again, replacing its earlier request; it runs
     * from the constructor and again on every card tap. Without the fine location permission it
     * returns before registering anything. Updates stop when the list lets go of the adapter.
     */
    private void requestLocation() {

        // Created lazily once, so every registration and the later removal in
        // onDetachedFromRecyclerView use the same object.
        if (locationCallback == null) locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // Only the most recent fix of the delivered batch is kept; any earlier ones in it
                // are dropped.
                lastLocation = locationResult.getLastLocation();
            }
        };
        FusedLocationProviderClient locationClient = LocationServices.getFusedLocationProviderClient(context);
        // Updates are only requested once fine location access has been granted
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        locationClient.requestLocationUpdates(createLocationRequest(), locationCallback, null);
    }

    /**
     * Asks for free text, a reason or SR number, and submits it as the selection for the row at
     * the given position.
     */
    private void showReasonDialog(String userType, int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final EditText reasonInput = new EditText(context);
        reasonInput.setHint("Enter reason or SR No.");
        builder.setTitle("Acme HRMS");
        builder.setView(reasonInput);
        builder.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String reason = reasonInput.getText().toString();
                submitLocation(userType, reason, position);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }


    /**
     * userType receives the item's user type, and selection receives the typed reason or "".
     * A new HTTP client and API service are built on every call.
     */
    private void submitLocation(String userType, String selection, int position) {
        // Connect, read and write are each given 60 seconds before the call fails.
        OkHttpClient httpClient = new OkHttpClient().newBuilder().connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).build();
        ApiService apiService = new Retrofit.Builder().baseUrl(AppConfig.baseUrl).client(httpClient).addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class);
        // Supplies the stored mobile number that is sent as the first field of the request.
        ApiClientFactory factory = ApiClientFactory.getInstance(context);

        // Returns quietly, without a toast and before the spinner is shown; the tap handler has
        // already warned if no fix existed at tap time.
        if (lastLocation == null) {
            return;
        }
        // Java's double formatting turns latitude 12.5 and longitude 77.25 into the string
        // "12.5,77.25".
        String geoLocation = lastLocation.getLatitude() + "," + lastLocation.getLongitude();
        try {
            progressBar.setVisibility(View.VISIBLE);
            // enqueue runs the request asynchronously and reports through onResponse or onFailure
            // later, so this method returns before any result.
            Call<StatusResponse> call = apiService.insertVisitedDetails(factory.getValue(AppConfig.mobileNumberKey),
                geoLocation,
                userType,
                selection);
            call.enqueue(new Callback<StatusResponse>() {
                @Override
                public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                    progressBar.setVisibility(View.GONE);
                    try {
                        // A toast appears only when the body is present, the HTTP code is exactly
                        // 200 and the data list has at least one entry; any other response only
                        // hides the spinner.
                        if (response.body() != null && response.code() == 200
                            && response.body().getData() != null && response.body().getData().size() > 0) {
                            Toast alert;
                            // Only the first data entry is checked: "Y" means success, and any
                            // other status shows the failure toast.
                            if (response.body().getData().get(0).getStatus().equals("Y")) {
                                try {
                                    // position is the index captured when the row was bound; an
                                    // out-of-range index is caught below, and the success toast is
                                    // still shown.
                                    items.remove(position);
                                    // A full refresh rebinds every row, so each click listener
                                    // captures its new position after the removal.
                                    notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                alert = Toast.makeText(context, "Location Updated Successfully!",
                                    Toast.LENGTH_SHORT);
                            } else {
                                alert = Toast.makeText(context, "Attendance Not Marked!", Toast.LENGTH_SHORT);
                            }
                            alert.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<StatusResponse> call, Throwable t) {
                    // Network and conversion failures end here with the same failure toast as a
                    // status other than "Y".
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(context, "Attendance Not Marked!", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            // If building or enqueueing the call throws, the spinner is hidden and nothing is
            // shown to the user.
            progressBar.setVisibility(View.GONE);
        }

    }

    /**
     * Asks for high-accuracy fixes about every 10 seconds, and accepts them as often as every 5
     * seconds when they are available; both intervals are in milliseconds.
     */
    private LocationRequest createLocationRequest() {

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);

        return locationRequest;
    }

    @Override
    public AttendanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(context)
            .inflate(R.layout.custom_home_list, parent, false);
        AttendanceViewHolder holder = new AttendanceViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(AttendanceViewHolder holder, int position) {
        // The status code picks the colour strip: "DT", "DLR" and "SSS" each have their own
        // drawable, and any other code falls through to the last one.
        if (items.get(position).getStatus().equals("DT")) {
            holder.statusLayout.setBackground(ContextCompat.getDrawable(context,
                R.drawable.round_left_green_color));
        } else if (items.get(position).getStatus().equals("DLR")) {
            holder.statusLayout.setBackground(ContextCompat.getDrawable(context,
                R.drawable.round_left_home_color));
        } else if (items.get(position).getStatus().equals("SSS")) {
            holder.statusLayout.setBackground(ContextCompat.getDrawable(context,
                R.drawable.round_left_2_color));
        } else {
            holder.statusLayout.setBackground(ContextCompat.getDrawable(context,
                R.drawable.round_left_other_color));
        }

        holder.nameText.setText(items.get(position).getName());
        // Upper-casing is for display only; the dialog text and the "other" comparison below use
        // the raw value.
        holder.userTypeText.setText(items.get(position).getUserType().toUpperCase());

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The request is asynchronous, so the null check below can only see a fix
                // delivered by an earlier request, such as the one started in the constructor.
                requestLocation();
                if (lastLocation == null) {
                    Toast.makeText(context, "Recheck your GPS Setting first!", Toast.LENGTH_SHORT).show();
                    return;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Acme HRMS");
                builder.setMessage("You're checking out for " + items.get(position).getUserType() + ", " +
                    items.get(position).getName() + ". Are You sure to continue?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Even with a stored fix, nothing is submitted unless
                        // AppConfig.isLocationEnabled returns true for this context.
                        if (AppConfig.isLocationEnabled(context)) {
                            // The match is exact and case-sensitive, so only the lowercase "other"
                            // gets the reason dialog; every other type is submitted with an empty
                            // selection.
                            if (items.get(position).getUserType().equals("other")) {
                                showReasonDialog(items.get(position).getUserType(), position);
                            } else {
                                submitLocation(items.get(position).getUserType(), "", position);
                            }
                        } else {
                            Toast.makeText(context, "Please enable your GPS First!", Toast.LENGTH_SHORT).show();

                        }
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            }
        });
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Removal is matched by the callback object, so the same field instance registered in
        // requestLocation is passed here.
        if (locationCallback != null) {
            LocationServices.getFusedLocationProviderClient(context).removeLocationUpdates(locationCallback);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the row's four views once per inflated layout, so binding only sets values.
     */
    public class AttendanceViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView userTypeText;
        LinearLayout statusLayout;
        CardView cardView;

        public AttendanceViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.nametxt);
            userTypeText = (TextView) itemView.findViewById(R.id.usertype);
            statusLayout = (LinearLayout) itemView.findViewById(R.id.statusbglayout);
            cardView = (CardView) itemView.findViewById(R.id.cardview);
        }
    }
}
