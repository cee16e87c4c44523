package common;

import android.content.Context;
import android.content.SharedPreferences;

import app.api.PrefsHelper;

import in.dravitec.hrmssundirect.R;

/**
 * The user's session: values kept in the same preferences file that PrefsHelper reads. The
 * context is first used when a value is read or written, so an activity may build one in a field
 * initializer.
 */
public class ApiClientFactory {
    private final Context context;

    private ApiClientFactory(Context context) {
        this.context = context;
    }

    public static ApiClientFactory getInstance(Context context) {
        return new ApiClientFactory(context);
    }

    private SharedPreferences preferences() {
        return context.getApplicationContext()
                .getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    public String getValue(String key) {
        return PrefsHelper.getPreference(context, key);
    }

    public void clear() {
        PrefsHelper.clearPreferences(context);
    }
}
