package in.dravitec.hrmssundirect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import app.api.AppConfig;
import app.api.PrefsHelper;
import in.dravitec.hrmssundirect.activity.MapsActivity;
import in.dravitec.hrmssundirect.activity.MobileNumberActivity;
import in.dravitec.hrmssundirect.runtimepermission.PermissionActivity;

public class StartAndLoginTest extends AppTest {

    @Test
    public void permissionGateOpensLoginOnceEverythingIsGranted() {
        PermissionActivity gate = Robolectric.buildActivity(PermissionActivity.class).setup().get();

        assertEquals(MobileNumberActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }

    @Test
    public void permissionGateAsksAgainWhenOneIsDenied() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        PermissionActivity gate = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        String[] asked = shadowOf(gate).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked[0]);

        // the system answers through the activity's own dispatch, which ends the pending request
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED});
        ReflectionHelpers.callInstanceMethod(Activity.class, gate, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, 107), ClassParameter.from(Intent.class, answer));

        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(gate).getLastRequestedPermission().requestedPermissions[0]);
        for (Intent started; (started = shadowOf(gate).getNextStartedActivity()) != null; ) {
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started.getAction());
        }
        assertFalse(gate.isFinishing());
    }

    @Test
    public void loginChecksItsFieldsBeforeSendingAnything() {
        MobileNumberActivity shortNumber = loginThroughScreen("98765", "1234");
        assertEquals("Enter valid mobile no.", ((EditText) shortNumber.findViewById(R.id.rmn_no)).getError().toString());

        MobileNumberActivity blankPin = loginThroughScreen(MOBILE, "  ");
        assertEquals("Enter valid PIN", ((EditText) blankPin.findViewById(R.id.pwdtxt)).getError().toString());
        assertTrue(backend.requests("login").isEmpty());
    }

    @Test
    public void loginStoresTheSessionAndOpensTheHomeScreen() {
        MobileNumberActivity login = loginThroughScreen(MOBILE, "1234");
        waitFor(login::isFinishing);

        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(MapsActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(MOBILE, PrefsHelper.getPreference(login, AppConfig.mobileDateKey));
        assertEquals("800100", PrefsHelper.getPreference(login, AppConfig.userIdKey));
        assertEquals("Ravi Kumar", PrefsHelper.getPreference(login, AppConfig.usernameKey));
        assertTrue(login.getSharedPreferences(login.getString(R.string.app_name), 0).getBoolean(AppConfig.loggedInKey, false));
    }

    @Test
    public void aWrongPinShowsTheServersMessage() {
        MobileNumberActivity login = loginThroughScreen(MOBILE, "9999");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Invalid PIN", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }
}
