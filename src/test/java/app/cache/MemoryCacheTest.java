/*
 * Checks MemoryCache.fetch. The factory runs only on a miss, and a miss passes through to a
 * fallback cache, which keeps the value too. A factory that returns null makes fetch throw
 * NullPointerException.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class MemoryCacheTest {

    @Test
    public void fetchesOnceThenServesTheCachedValue() {
        // A one-element array lets the lambda count its calls; a count of 1 after two fetches
        // shows the second came from the cache.
        int[] created = {0};
        MemoryCache<String> cache = new MemoryCache<>();
        Factory<String> factory = context -> "value" + (++created[0]);

        assertEquals("value1", cache.fetch(null, factory));
        assertEquals("value1", cache.fetch(null, factory));
        assertEquals(1, created[0]);
    }

    @Test
    public void aMissAsksTheFallbackAndNullIsRefused() {
        MemoryCache<String> fallback = new MemoryCache<>();
        MemoryCache<String> cache = new MemoryCache<>(fallback);

        assertEquals("made", cache.fetch(null, context -> "made"));
        // the fallback stored the value too, so a new front cache finds it there
        assertEquals("made", new MemoryCache<>(fallback).fetch(null, context -> "other"));

        // A factory returning null is refused with NullPointerException instead of caching null.
        assertThrows(NullPointerException.class, () -> new MemoryCache<String>().fetch(null, context -> null));
    }
}
