package maps.delegate;

import android.os.IInterface;

/**
 * Remote interface of a map's options.
 */
public interface MapOptionsDelegate extends IInterface {
}
