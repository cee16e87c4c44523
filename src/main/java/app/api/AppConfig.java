/*
 * Holds static settings shared across the app: the service base URL, the preference key names, and
 * helpers that read the device identity and the location setting.
 */
package app.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class AppConfig {
    public static String baseUrl = "https://uat.example/testhrmobileapi/Mobileapp_service.asmx/";
    public static String loggedInKey = "isloggedin";
    public static String usernameKey = "username";
    public static String userIdKey = "userid";
    public static String mobileNumberKey = "mobile_dt";

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Activity context) {
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The lint checks for permissions and hardware ids are suppressed, so the caller is
        // responsible for holding phone-state permission before calling this.
        return telephonyManager.getDeviceId();
    }

    public static boolean isLocationEnabled(Context context) {
        int locationMode = 0;
        try {
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            // A missing setting counts as location disabled.
            return false;
        }

        // Any mode other than off, such as battery saving, counts as enabled.
        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    }

    public static String getDeviceInfo(Activity context) {
        // Joins three values in the order id, device, brand, separated by pipes.
        return getDeviceId(context) + "|" + Build.DEVICE + "|" + Build.BRAND;
    }
}
