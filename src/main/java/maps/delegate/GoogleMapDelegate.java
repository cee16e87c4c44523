/*
 * Calls on a remote map. Each one can fail with RemoteException when its Binder transaction fails.
 */
package maps.delegate;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Remote interface of a map.
 */
public interface GoogleMapDelegate extends IInterface {
    UiSettingsDelegate getUiSettings() throws RemoteException;

    /**
     * The camera update travels as an IObjectWrapper rather than as a typed object.
     */
    void animateCamera(IObjectWrapper cameraObject) throws RemoteException;

    void clear() throws RemoteException;

    void setTrafficEnabled(boolean isEnabled) throws RemoteException;

    void setOnCameraIdleListener(IObjectWrapper listener) throws RemoteException;

    /**
     * The added marker comes back as a remote MarkerDelegate rather than as a local object.
     */
    ipc.MarkerDelegate addMarker(MarkerOptions markerOptions) throws RemoteException;
}
