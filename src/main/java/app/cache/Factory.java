/*
 * Builds a fresh value from a Context when no cached or fallback copy exists.
 */
package app.cache;

import android.content.Context;

public interface Factory<T> {
    T create(Context context);
}
