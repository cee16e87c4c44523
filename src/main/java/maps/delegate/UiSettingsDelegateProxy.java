package maps.delegate;

import android.os.IBinder;

/**
 * Client-side proxy of a map's UI settings.
 */
final class UiSettingsDelegateProxy extends ipc.BaseProxy implements UiSettingsDelegate {
    UiSettingsDelegateProxy(IBinder binder) {
        super(binder, "com.google.android.gms.maps.internal.IUiSettingsDelegate");
    }
}
