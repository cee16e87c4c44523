/*
 * Keeps the cached value in a field for the life of the instance and ignores the context. The
 * no-argument constructor has no fallback, so the factory fills the field directly.
 */
package app.cache;

import android.content.Context;

public class MemoryCache<T> extends FallbackCache<T> {

    private T cachedValue;

    public MemoryCache() {
        this(null);
    }

    public MemoryCache(Source<T> fallback) {
        super(fallback);
    }

    @Override
    protected void writeCache(Context context, T value) {
        cachedValue = value;
    }

    @Override
    protected T readCache(Context context) {
        return cachedValue;
    }
}
