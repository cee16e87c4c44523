/*
 * Robolectric tests of the start-up permission gate, the shape of two API requests and the login
 * screen. The gate tests deny READ_PHONE_STATE and, where needed, play back the system's answer
 * through deny, then check whether the gate asks again, goes to login or closes. The login tests
 * type into the login screen with loginThroughScreen and check field errors, the stored session
 * and the server's messages.
 */
package in.dravitec.hrmssundirect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;

import app.api.ApiService;
import app.api.AppConfig;
import app.api.PrefsHelper;
import in.dravitec.hrmssundirect.activity.MapsActivity;
import in.dravitec.hrmssundirect.activity.MobileNumberActivity;
import in.dravitec.hrmssundirect.runtimepermission.PermissionActivity;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class StartAndLoginTest extends AppTest {

    @Test
    public void permissionGateOpensLoginOnceEverythingIsGranted() {
        // Nothing is denied here, so the gate starts login straight away and finishes itself.
        PermissionActivity gate = Robolectric.buildActivity(PermissionActivity.class).setup().get();

        assertEquals(MobileNumberActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }

    /** The system answers that the user denied what was asked, through the activity's own dispatch. */
    private static void deny(PermissionActivity gate, String[] asked) {
        // Builds the result intent with the extras the platform uses for requested permissions and
        // their results, and passes it to Activity's hidden dispatchRequestPermissionsResult. The
        // activity's own result path then runs as it would for a real answer; the single DENIED
        // entry fits a one-permission request.
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED});
        ReflectionHelpers.callInstanceMethod(Activity.class, gate, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, 107), ClassParameter.from(Intent.class, answer));
    }

    @Test
    public void permissionGateAsksAgainWhenOneIsDenied() {
        // Only READ_PHONE_STATE is denied, so it must be the first permission the gate asks for.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        PermissionActivity gate = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        String[] asked = shadowOf(gate).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked[0]);

        // a plain denial: the system would still show the dialog again
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        deny(gate, asked);

        // After a denial that can still be asked again, the gate asks again. Every started intent
        // must be a permission request, not login, and the gate stays open.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(gate).getLastRequestedPermission().requestedPermissions[0]);
        for (Intent started; (started = shadowOf(gate).getNextStartedActivity()) != null; ) {
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started.getAction());
        }
        assertFalse(gate.isFinishing());
    }

    @Test
    public void permissionGateStopsAskingAndSaysWhyWhenDeniedForGood() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        PermissionActivity gate = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        PermissionsRequest request = shadowOf(gate).getLastRequestedPermission();

        // No rationale flag is set here, so the denial counts as final: the gate must not ask
        // again (same request object), must toast why and must finish.
        deny(gate, request.requestedPermissions);

        assertSame(request, shadowOf(gate).getLastRequestedPermission());
        assertEquals("Please allow the permissions in Settings to continue!", ShadowToast.getTextOfLatestToast());
        assertTrue(gate.isFinishing());
    }

    @Test
    public void permissionGateAsksOnApi23() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        // SDK_INT is saved, set to 23 and restored in finally, so later tests see the real value
        // even if an assertion fails.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
        try {
            PermissionActivity gate = Robolectric.buildActivity(PermissionActivity.class).setup().get();
            assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(gate).getLastRequestedPermission().requestedPermissions[0]);
            assertFalse(gate.isFinishing());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void permissionGateAsksAgainOnANewStartAfterAnUnansweredRequest() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        // the flag that a request left when its answer never came, as the app was closed
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(Manifest.permission.READ_PHONE_STATE, false).commit();

        // Even with that leftover flag stored, a new start must ask for the permission again.
        PermissionActivity gate = Robolectric.buildActivity(PermissionActivity.class).setup().get();

        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(gate).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void pinsTravelInTheRequestBodyAndNotInTheUrl() {
        // Builds the real ApiService interface; request() only builds the OkHttp request without
        // sending it, so the method and URL can be checked offline.
        ApiService api = new Retrofit.Builder().baseUrl(AppConfig.baseUrl)
                .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class);
        for (Request request : List.of(api.login(MOBILE, "1234", "device").request(),
                api.changePassword(MOBILE, "800100", "5678", "1234").request())) {
            assertEquals("POST", request.method());
            // POST with no query string keeps the PIN out of the URL.
            assertNull(request.url().query());
        }
    }

    @Test
    public void loginChecksItsFieldsBeforeSendingAnything() {
        // A 5-digit number is refused on the mobile field, and a PIN of only spaces is refused on
        // the PIN field; neither sends a login request.
        MobileNumberActivity shortNumber = loginThroughScreen("98765", "1234");
        assertEquals("Enter valid mobile no.", ((EditText) shortNumber.findViewById(R.id.rmn_no)).getError().toString());

        MobileNumberActivity blankPin = loginThroughScreen(MOBILE, "  ");
        assertEquals("Enter valid PIN", ((EditText) blankPin.findViewById(R.id.pwdtxt)).getError().toString());
        assertTrue(backend.requests("login").isEmpty());
    }

    @Test
    public void loginStoresTheSessionAndOpensTheHomeScreen() {
        MobileNumberActivity login = loginThroughScreen(MOBILE, "1234");
        // The login screen finishes only after the server answers, so the wait must come before
        // reading the started intent.
        waitFor(login::isFinishing);

        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(MapsActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(MOBILE, PrefsHelper.getPreference(login, AppConfig.mobileNumberKey));
        assertEquals("800100", PrefsHelper.getPreference(login, AppConfig.userIdKey));
        assertEquals("Ravi Kumar", PrefsHelper.getPreference(login, AppConfig.usernameKey));
        // The logged-in flag is read from the preferences file named after the app_name string.
        assertTrue(login.getSharedPreferences(login.getString(R.string.app_name), 0).getBoolean(AppConfig.loggedInKey, false));
    }

    @Test
    public void aWrongPinShowsTheServersMessage() {
        // The server rejects 9999, its message is shown as is and the login screen stays open for
        // another try.
        MobileNumberActivity login = loginThroughScreen(MOBILE, "9999");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Invalid PIN", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }
}
