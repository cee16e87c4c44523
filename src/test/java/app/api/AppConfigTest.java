/*
 * Checks two AppConfig helpers and PrefsHelper under Robolectric, each test setting device state
 * through shadows or Settings before calling the helper. The device info string must be the
 * telephony device id, Build.DEVICE and Build.BRAND joined by "|". The location check must follow
 * Settings.Secure.LOCATION_MODE. PrefsHelper must read and clear the preferences file named after
 * the app_name string.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import in.dravitec.hrmssundirect.R;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @Test
    public void deviceInfoJoinsDeviceIdDeviceAndBrand() {
        Application app = RuntimeEnvironment.getApplication();
        // READ_PHONE_STATE is granted first because reading the device id needs it; the shadow
        // then returns the id set next.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // With this id the expected value is "356938035643809|" followed by the device name,
        // another "|", and the brand.
        assertEquals("356938035643809|" + Build.DEVICE + "|" + Build.BRAND, AppConfig.getDeviceInfo(activity));
    }

    @Test
    public void locationIsEnabledUnlessTheModeIsOff() {
        Context context = RuntimeEnvironment.getApplication();
        // Only two modes are tried: OFF must give false and HIGH_ACCURACY true.
        Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        assertFalse(AppConfig.isLocationEnabled(context));
        Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        assertTrue(AppConfig.isLocationEnabled(context));
    }

    @Test
    public void prefsHelperReadsTheAppNamePreferencesAndClearsThem() {
        Context context = RuntimeEnvironment.getApplication();
        // The value is written straight into the file named by app_name, so the read below proves
        // PrefsHelper uses that same file.
        context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE)
                .edit().putString(AppConfig.userIdKey, "800100").commit();

        assertEquals("800100", PrefsHelper.getPreference(context, AppConfig.userIdKey));
        PrefsHelper.clearPreferences(context);
        // After clearing, a missing key reads as null, not as an empty string.
        assertNull(PrefsHelper.getPreference(context, AppConfig.userIdKey));
    }
}
