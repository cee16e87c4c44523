/*
 * Lazily maps each element of a source sequence through a transformer function as it is iterated.
 * Each iterator() call opens a new source iterator, and the static accessors let the local
 * iterator class reach the outer fields.
 */
package i8;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.sequences.Sequence;

/**
 * A sequence which returns the results of applying the given [transformer] function to the values
 * in the original [sequence].
 *
 * The operation is _intermediate_ and _stateless_.
 */
public final class TransformingSequence<T, R> implements Sequence<R> {
    private final Sequence<T> sequence;
    private final Function1<T, R> transformer;

    public TransformingSequence(Sequence<? extends T> sequence, Function1<? super T, ? extends R> transformer) {

        Intrinsics.checkNotNullParameter(sequence, "sequence");
        Intrinsics.checkNotNullParameter(transformer, "transformer");
        // The casts only widen the wildcard types; no element is touched until it is transformed.
        this.sequence = (Sequence<T>) sequence;
        this.transformer = (Function1<T, R>) transformer;
    }

    @Override
    public Iterator<R> iterator() {

        class TransformingIterator implements Iterator<R>, KMappedMarker {
            final private Iterator<T> sourceIterator = TransformingSequence.getSequence(TransformingSequence.this).iterator();

            @Override
            public boolean hasNext() {
                // Delegates directly, so the output has exactly as many elements as the source,
                // and an empty source gives an empty result.
                return sourceIterator.hasNext();
            }

            @Override
            public R next() {
                // The transformer runs on every next call and its results are not cached, so
                // iterating twice applies it twice to each element.
                return (R) TransformingSequence.getTransformer(TransformingSequence.this).invoke(sourceIterator.next());
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }

        return new TransformingIterator();
    }

    public static final Sequence getSequence(TransformingSequence transformingSequence) {
        return transformingSequence.sequence;
    }

    public static final Function1 getTransformer(TransformingSequence transformingSequence) {
        return transformingSequence.transformer;
    }
}
