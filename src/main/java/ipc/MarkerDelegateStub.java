package ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder side of a marker; asInterface turns a Binder from a reply into a MarkerDelegate.
 */
public abstract class MarkerDelegateStub extends Binder implements MarkerDelegate {
    static final String DESCRIPTOR = "com.google.android.gms.maps.model.internal.IMarkerDelegate";

    protected MarkerDelegateStub() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /** Null for a null Binder, the local object when it lives here, else a proxy. */
    public static MarkerDelegate asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof MarkerDelegate ? (MarkerDelegate) local : new Proxy(binder);
    }

    private static final class Proxy extends BaseProxy implements MarkerDelegate {
        Proxy(IBinder binder) {
            super(binder, DESCRIPTOR);
        }
    }
}
