/*
 * Starts two independent Retrofit requests from onCreate, both keyed by the mobile number kept in
 * the session. One fills the attendance list through AttendanceAdapter, the other fills the travel
 * list through TravelAdapter. Both replies pass through the shared Rows callback, which checks the
 * body and the first result status and only then hands the typed reply to the subclass's show. The
 * calls may finish in either order. Each list is filled on its own, so one failing request leaves
 * the other list unaffected.
 */
package in.dravitec.hrmssundirect.activity;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.AttendanceAdapter;
import adapters.TravelAdapter;

import app.api.ApiService;
import app.api.AppConfig;

import attendance.DailyAttendanceResponse;
import attendancedistance.AttendanceDistanceResponse;

import common.ApiClientFactory;

import in.dravitec.hrmssundirect.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import status.ResultResponse;

/**
 * The day's attendance of the user (check-outs and posted positions) and the distance travelled.
 */
public class EmployeeAttendanceActivity extends AppCompatActivity {
    RecyclerView attendanceList, travelList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_attendance);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.tooltext)).setText("Attendance");
        attendanceList = findViewById(R.id.attendance_list);
        // Each list gets its own layout manager, since a RecyclerView without one lays out no
        // items.
        attendanceList.setLayoutManager(new LinearLayoutManager(this));
        travelList = findViewById(R.id.travel_list);
        travelList.setLayoutManager(new LinearLayoutManager(this));

        ApiService api = new Retrofit.Builder().baseUrl(AppConfig.baseUrl)
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class);
        // Read once and sent with both requests.
        String mobile = ApiClientFactory.getInstance(this).getValue(AppConfig.mobileNumberKey);
        // Both requests are in flight at the same time; neither waits for the other.
        api.getDailyAttendanceMobile(mobile).enqueue(new Rows<DailyAttendanceResponse>() {
            @Override
            void show(DailyAttendanceResponse body) {
                attendanceList.setAdapter(new AttendanceAdapter(EmployeeAttendanceActivity.this, body.getData()));
            }
        });
        api.getDailyAttendanceMobileDistance(mobile).enqueue(new Rows<AttendanceDistanceResponse>() {
            @Override
            void show(AttendanceDistanceResponse body) {
                travelList.setAdapter(new TravelAdapter(EmployeeAttendanceActivity.this, body.getData()));
            }
        });
    }

    /** Shows the rows of a reply whose status is Y, else its message. */
    private abstract class Rows<T extends ResultResponse<?>> implements Callback<T> {
        /**
         * Called only for a non-null body whose first result status is Y.
         */
        abstract void show(T body);

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            // Retrofit gives a null body for an unsuccessful HTTP reply.
            if (response.body() == null) {
                Toast.makeText(EmployeeAttendanceActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
            } else if (response.body().getResult().get(0).getStatus().equals("Y")) {
                show(response.body());
            } else {
                // For a status other than Y, the first result entry's message explains why no rows
                // are shown.
                Toast.makeText(EmployeeAttendanceActivity.this, response.body().getResult().get(0).getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            // No loading indicator is used here, so a failure only shows a toast and that list
            // stays empty.
            Toast.makeText(EmployeeAttendanceActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
        }
    }
}
