/*
 * Client-side proxy for a remote map fragment delegate that forwards each fragment lifecycle step
 * as a binder transaction with its own numeric code. Arguments are written into the parcel in the
 * order the remote side reads them, so reordering the writes in initialize or onCreateView changes
 * what the receiver decodes. Most calls wait for no result and go through transactVoid.
 * onSaveInstanceState and onCreateView use transactForReply, read the reply, and recycle it.
 */
package maps.delegate;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class MapFragmentDelegateProxy extends ipc.BaseProxy implements MapFragmentDelegate {

    MapFragmentDelegateProxy(IBinder binder) {
        super(binder, "com.google.android.gms.maps.internal.IMapFragmentDelegate");
    }

    @Override
    public final void initialize(IObjectWrapper map, GoogleMapOptions options, Bundle textureView) throws RemoteException {
        Parcel data = obtainParcel();
        ipc.ParcelHelper.writeStrongInterface(data, map);
        ipc.ParcelHelper.writeParcelable(data, options);
        ipc.ParcelHelper.writeParcelable(data, textureView);
        transactVoid(2, data);
    }

    @Override
    public final void onStart() throws RemoteException {
        // Lifecycle calls such as this one add nothing to the parcel from obtainParcel and read no
        // result back.
        transactVoid(5, obtainParcel());
    }

    @Override
    public final void onDestroy() throws RemoteException {
        transactVoid(15, obtainParcel());
    }

    @Override
    public final void getMapAsync(MapReadyCallback callback) throws RemoteException {
        Parcel data = obtainParcel();
        ipc.ParcelHelper.writeStrongInterface(data, callback);
        transactVoid(12, data);
    }

    @Override
    public final void onDestroyView() throws RemoteException {
        transactVoid(16, obtainParcel());
    }

    @Override
    public final void onResume() throws RemoteException {
        transactVoid(6, obtainParcel());
    }

    @Override
    public final void onPause() throws RemoteException {
        transactVoid(7, obtainParcel());
    }

    @Override
    public final void onLowMemory() throws RemoteException {
        transactVoid(9, obtainParcel());
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) throws RemoteException {
        Parcel data = obtainParcel();
        ipc.ParcelHelper.writeParcelable(data, outState);
        // The reply starts with an int flag. When it is nonzero, the state that follows is read
        // back into the same outState, so the caller's bundle is updated in place. When it is
        // zero, outState keeps whatever it held before the call.
        Parcel reply = transactForReply(10, data);
        if (reply.readInt() != 0) {
            outState.readFromParcel(reply);
        }
        reply.recycle();
    }

    @Override
    public final void onStop() throws RemoteException {
        transactVoid(8, obtainParcel());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) throws RemoteException {
        Parcel data = obtainParcel();
        ipc.ParcelHelper.writeParcelable(data, savedInstanceState);
        transactVoid(3, data);
    }

    @Override
    public final IObjectWrapper onCreateView(IObjectWrapper callback, IObjectWrapper callbackObject, Bundle savedInstanceState) throws RemoteException {
        Parcel data = obtainParcel();
        ipc.ParcelHelper.writeStrongInterface(data, callback);
        ipc.ParcelHelper.writeStrongInterface(data, callbackObject);
        ipc.ParcelHelper.writeParcelable(data, savedInstanceState);
        // Code 4 is the one call here whose reply carries a binder, the created view, which is
        // read before the reply is recycled.
        Parcel reply = transactForReply(4, data);
        // The returned binder is wrapped back into an IObjectWrapper for the caller.
        IObjectWrapper view = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return view;
    }
}
