/*
 * Chains cache layers. fetch returns this layer's stored value if there is one; otherwise it asks
 * the fallback source, or builds the value with the factory when there is no fallback, and then
 * stores the result in this layer. fetch is synchronized per instance, so concurrent callers of
 * one cache do not create the value twice.
 */
package app.cache;

import android.content.Context;

public abstract class FallbackCache<T> implements Source<T> {

    private final Source<T> fallback;

    public FallbackCache(Source<T> fallback) {
        this.fallback = fallback;
    }

    @Override
    public final synchronized T fetch(Context context, Factory<T> factory) {
        T value = readCache(context);
        if (value == null) {
            // Read from the fallback source, or create the value
            if (fallback != null) {
                value = fallback.fetch(context, factory);
            } else {
                value = factory.create(context);
            }
            // Save result to cache
            saveResult(context, value);
            return value;
        }
        return value;
    }

    private void saveResult(Context context, T value) {
        // Null results are rejected
        if (value == null) {
            // A null result is thrown out rather than stored, because a null from readCache
            // already means a cache miss.
            throw new NullPointerException();
        }
        writeCache(context, value);
    }

    protected abstract void writeCache(Context context, T value);

    protected abstract T readCache(Context context);



}
