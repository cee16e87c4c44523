package i8;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A sequence which hands out the iterator of the given [sequence] only once;
 * any further request for an iterator throws {@link IllegalStateException}.
 */
public final class ConstrainedOnceSequence<T> implements Sequence<T> {
    /**
     * A reference to the source sequence.
     *
     * Replaced with `null` once the source sequence has been requested.
     */
    private final AtomicReference<Sequence<T>> sequenceRef;

    /**
     * Creates an instance of ConstrainedOnceSequence.
     *
     * @param sequence - sequence for creating one-time sequence
     */
    public ConstrainedOnceSequence(Sequence<? extends T> sequence) {
        Intrinsics.checkNotNullParameter(sequence, "sequence");

        this.sequenceRef = new AtomicReference<>((Sequence<T>) sequence);
    }

    /**
     * Returns a source iterator on the first request then fails on subsequent requests
     *
     * @return iterator
     */
    @Override
    public Iterator<T> iterator() {
        // Atomically take the source sequence, leaving null for any later request
        Sequence<T> sequence = sequenceRef.getAndSet(null);
        if (sequence == null) {
            throw new IllegalStateException("This sequence can be consumed only once.");
        }

        return sequence.iterator();
    }
}
