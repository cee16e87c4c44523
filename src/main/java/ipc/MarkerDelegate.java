package ipc;

import android.os.IInterface;

/**
 * Remote interface of a marker on the map.
 */
public interface MarkerDelegate extends IInterface {
}
