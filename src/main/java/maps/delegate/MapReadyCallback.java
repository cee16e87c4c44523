package maps.delegate;

import android.os.IInterface;

/**
 * Remote callback that receives the map once it is ready.
 */
public interface MapReadyCallback extends IInterface {
}
