/*
 * Returns a value for the context, using the factory to supply it when needed.
 */
package app.cache;

import android.content.Context;

public interface Source<T> {
    T fetch(Context context, Factory<T> factory);
}
