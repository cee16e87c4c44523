/*
 * Client-side proxy that turns map calls into binder transactions on a remote map delegate. Each
 * method fills a parcel from obtainParcel with its arguments in a fixed order and sends it under
 * its own numeric transaction code. Calls with a result use transactForReply, read the reply, and
 * recycle it before returning, while calls without one use transactVoid.
 */
package maps.delegate;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMapDelegateProxy extends ipc.BaseProxy implements GoogleMapDelegate {
    GoogleMapDelegateProxy(IBinder binder) {
        super(binder, "com.google.android.gms.maps.internal.IGoogleMapDelegate");
    }

    @Override
    public final UiSettingsDelegate getUiSettings() throws RemoteException {
        Parcel reply = transactForReply(25, obtainParcel());
        IBinder binder = reply.readStrongBinder();
        UiSettingsDelegate uiSettings;
        // A null binder in the reply yields null. Otherwise an in-process implementation found by
        // queryLocalInterface is used directly, and only a binder from another process is wrapped
        // in a new UiSettingsDelegateProxy.
        if (binder == null) {
            uiSettings = null;
        } else {
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IUiSettingsDelegate");
            uiSettings = localInterface instanceof UiSettingsDelegate ? (UiSettingsDelegate) localInterface : new UiSettingsDelegateProxy(binder);
        }
        reply.recycle();
        return uiSettings;
    }

    @Override
    public final void animateCamera(IObjectWrapper cameraObject) throws RemoteException {
        Parcel data = obtainParcel();
        ipc.ParcelHelper.writeStrongInterface(data, cameraObject);
        transactVoid(5, data);
    }

    @Override
    public final void clear() throws RemoteException {
        transactVoid(14, obtainParcel());
    }

    @Override
    public final void setTrafficEnabled(boolean isEnabled) throws RemoteException {
        Parcel data = obtainParcel();
        // The flag goes over the wire as an int, 1 for true and 0 for false.
        data.writeInt(isEnabled ? 1 : 0);
        transactVoid(22, data);
    }

    @Override
    public final void setOnCameraIdleListener(IObjectWrapper listener) throws RemoteException {
        Parcel data = obtainParcel();
        ipc.ParcelHelper.writeStrongInterface(data, listener);
        transactVoid(4, data);
    }

    @Override
    public final ipc.MarkerDelegate addMarker(MarkerOptions markerOptions) throws RemoteException {
        Parcel data = obtainParcel();
        ipc.ParcelHelper.writeParcelable(data, markerOptions);
        Parcel reply = transactForReply(11, data);
        ipc.MarkerDelegate marker = ipc.MarkerDelegateStub.asInterface(reply.readStrongBinder());
        // The reply is recycled only after the marker binder has been read from it.
        reply.recycle();
        return marker;
    }

}
