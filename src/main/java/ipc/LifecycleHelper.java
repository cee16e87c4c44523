package ipc;

import android.os.IInterface;

/**
 * Remote interface that follows a map's lifecycle.
 */
public interface LifecycleHelper extends IInterface {
}
