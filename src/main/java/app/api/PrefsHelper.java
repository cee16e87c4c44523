/*
 * Reads and clears the app's private SharedPreferences file. The file is named after the app_name
 * string resource, so both methods use the same file.
 */
package app.api;

import android.content.Context;

import in.dravitec.hrmssundirect.R;

public class PrefsHelper {
    public static void clearPreferences(Context context) {
        context.getApplicationContext()
                .getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE)
                .edit().clear().apply();
    }

    /**
     * Returns null when the key was never stored or after clearPreferences has run.
     */
    public static String getPreference(Context context, String key) {
        return context.getApplicationContext()
                .getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE)
                .getString(key, null);
    }
}
