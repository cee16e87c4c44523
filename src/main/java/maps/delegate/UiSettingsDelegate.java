package maps.delegate;

import android.os.IInterface;

/**
 * Remote interface of a map's UI settings.
 */
public interface UiSettingsDelegate extends IInterface {
}
