package maps.delegate;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * Remote interface that hands out map delegates.
 */
public interface MapStateDelegate extends IInterface {
    /**
     * Returns the remote map fragment delegate for the given object.
     */
    MapFragmentDelegate getMapFragmentDelegate(IObjectWrapper obj) throws RemoteException;

    /**
     * Every method here is a remote call. It may throw RemoteException when the binder on the
     * other side is gone, so each caller must handle it.
     */
    int getApiVersion() throws RemoteException;

    MapOptionsDelegate getOptions() throws RemoteException;

    void dispatchStateChange(IObjectWrapper onEnterAmbient, int lastImpressionId) throws RemoteException;

    void dispatchLifecycle(IObjectWrapper previousLifecycle, int currentLifecycle) throws RemoteException;

    void attachView(IObjectWrapper recordId) throws RemoteException;

    ipc.LifecycleHelper getLifecycleHelper() throws RemoteException;
}
