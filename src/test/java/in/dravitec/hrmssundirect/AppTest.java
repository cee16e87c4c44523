package in.dravitec.hrmssundirect;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import app.api.AppConfig;
import backend.BackendServer;

/**
 * Runs the app as a device would: its backend is the stand-in server on this machine, every
 * permission it asks for is granted, and fixes come through Android's LocationManager.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    // Retrofit and OkHttp take the Android path, answering on the main looper, only on "Dalvik"
    static {
        System.setProperty("java.vm.name", "Dalvik");
    }

    protected static final String MOBILE = "9876543210";
    protected static final String REPORTS_MOBILE = "9123456780";
    protected BackendServer backend;
    protected Application app;

    @Before
    public void startBackend() throws Exception {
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
                .putString(AppConfig.mobileDateKey, mobile)
                .putString(AppConfig.userIdKey, first ? "800100" : "803017")
                .putString(AppConfig.usernameKey, first ? "Ravi Kumar" : "Meena Iyer")
                .putBoolean(AppConfig.loggedInKey, true).commit();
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
            SystemClock.sleep(0);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private long fixTime = System.currentTimeMillis();

    /** A GPS fix, a minute after the previous one. */
    protected void deliverFix(double latitude, double longitude) {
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
