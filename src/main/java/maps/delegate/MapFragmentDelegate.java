/*
 * Mirrors a map fragment's lifecycle on a remote delegate: the host forwards each of its lifecycle
 * callbacks to the method of the same name. getMapAsync hands over a MapReadyCallback, which later
 * receives the map. Every method can throw RemoteException.
 */
package maps.delegate;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.maps.GoogleMapOptions;

/**
 * Remote interface of a map fragment: its lifecycle calls and its map.
 */
public interface MapFragmentDelegate extends IInterface {
    void initialize(IObjectWrapper map, GoogleMapOptions options, Bundle textureView) throws RemoteException;

    void onCreate(Bundle savedInstanceState) throws RemoteException;

    IObjectWrapper onCreateView(IObjectWrapper callback, IObjectWrapper callbackObject, Bundle savedInstanceState) throws RemoteException;

    void onStart() throws RemoteException;

    void onResume() throws RemoteException;

    void onPause() throws RemoteException;

    void onStop() throws RemoteException;

    void onLowMemory() throws RemoteException;

    /**
     * Writes the delegate's state into the host's outState bundle.
     */
    void onSaveInstanceState(Bundle outState) throws RemoteException;

    /**
     * The map arrives later through the callback, not as a return value.
     */
    void getMapAsync(MapReadyCallback callback) throws RemoteException;

    void onDestroyView() throws RemoteException;

    void onDestroy() throws RemoteException;
}
