package in.dravitec.hrmssundirect;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import app.api.AppConfig;
import backend.BackendServer;
import in.dravitec.hrmssundirect.activity.MobileNumberActivity;

/**
 * Runs the app as a device would: its backend is the stand-in server on this machine, every
 * permission it asks for is granted, and fixes come through Android's LocationManager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.AddressGeocoder.class)
public abstract class AppTest {
    // Retrofit and OkHttp take the Android path, answering on the main looper, only on "Dalvik"
    static {
        System.setProperty("java.vm.name", "Dalvik");
    }

    protected static final String MOBILE = "9876543210";
    protected static final String REPORTS_MOBILE = "9123456780";
    protected BackendServer backend;
    protected Application app;

    /** The first address line that the geocoder finds at any point; null finds none. */
    protected static String address = "12 Anna Salai, Chennai";

    /** Robolectric's geocoder, answering with the address above. */
    @Implements(Geocoder.class)
    public static class AddressGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            if (address == null) {
                return new ArrayList<>();
            }
            Address found = new Address(Locale.getDefault());
            found.setAddressLine(0, address);
            found.setLatitude(latitude);
            found.setLongitude(longitude);
            return new ArrayList<>(Collections.singletonList(found));
        }
    }

    @Before
    public void startBackend() throws Exception {
        address = "12 Anna Salai, Chennai";
        backend = new BackendServer();
        AppConfig.baseUrl = backend.baseUrl();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    @After
    public void stopBackend() {
        backend.close();
    }

    /** What a successful login stores for the user with this mobile number. */
    protected void logIn(String mobile) {
        boolean first = mobile.equals(MOBILE);
        app.getSharedPreferences(app.getString(R.string.app_name), Context.MODE_PRIVATE).edit()
                .putString(AppConfig.mobileNumberKey, mobile)
                .putString(AppConfig.userIdKey, first ? "800100" : "803017")
                .putString(AppConfig.usernameKey, first ? "Ravi Kumar" : "Meena Iyer")
                .putBoolean(AppConfig.loggedInKey, true).commit();
    }

    /** Starts a screen as the system would, and lets it settle. */
    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Logs in on the login screen, as the user would. */
    protected static MobileNumberActivity loginThroughScreen(String mobile, String pin) {
        MobileNumberActivity login = open(MobileNumberActivity.class, null);
        ((EditText) login.findViewById(R.id.rmn_no)).setText(mobile);
        ((EditText) login.findViewById(R.id.pwdtxt)).setText(pin);
        login.findViewById(R.id.submit).performClick();
        return login;
    }

    /** The map of the screen's map fragment. */
    protected static GoogleMap mapOf(FragmentActivity activity) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    /** The list measured and laid out as on a screen, so its rows exist. */
    protected static RecyclerView laidOut(RecyclerView recycler) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1000, 4000);
        return recycler;
    }

    protected static int rows(Activity activity, int list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(list)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /** Every text that the view and the views inside it show, in order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** A pull as the user makes it: the spinner turns until the screen stops it. */
    protected static void pullToRefresh(Activity activity, int layout) {
        SwipeRefreshLayout refresh = activity.findViewById(layout);
        refresh.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
    }

    /** Runs the main looper until the condition holds, as answers come from the server. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** How many listeners the LocationManager's GPS provider feeds now. */
    protected int gpsListeners() {
        return shadowOf(app.getSystemService(LocationManager.class)).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size();
    }

    private long fixTime = System.currentTimeMillis();

    /** A GPS fix, a minute after the previous one. */
    protected void deliverFix(double latitude, double longitude) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5);
        location.setTime(fixTime += 60000);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
