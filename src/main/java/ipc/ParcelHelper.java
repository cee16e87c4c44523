package ipc;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes the arguments of a transaction.
 */
public final class ParcelHelper {
    /** The flags that Parcelables are written with. */
    public static final int flag = 0;

    private ParcelHelper() {
    }

    /** The interface's Binder, or null. */
    public static void writeStrongInterface(Parcel data, IInterface value) {
        data.writeStrongBinder(value == null ? null : value.asBinder());
    }

    /** 0 for null; else 1 and then the Parcelable. */
    public static void writeParcelable(Parcel data, Parcelable value) {
        if (value == null) {
            data.writeInt(0);
        } else {
            data.writeInt(1);
            value.writeToParcel(data, flag);
        }
    }
}
