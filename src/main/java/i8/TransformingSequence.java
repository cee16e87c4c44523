package i8;

import java.util.Iterator;

/**
 * A sequence which returns the results of applying the given [transformer] function to the values
 * in the original [sequence].
 *
 * The operation is _intermediate_ and _stateless_.
 */
public final class TransformingSequence<T, R> implements e_2<R> {
    private final e_2<T> sequence;
    private final b8.l_2<T, R> transformer;

    public TransformingSequence(e_2<? extends T> sequence, b8.l_2<? super T, ? extends R> transformer) {

        c8.i_2.f(sequence, "sequence");
        c8.i_2.f(transformer, "transformer");
        this.sequence = (e_2<T>) sequence;
        this.transformer = (b8.l_2<T, R>) transformer;
    }

    @Override
    public Iterator<R> iterator() {

        class TransformingIterator implements Iterator<R>, d8.a_2 {
            final private Iterator<T> sourceIterator = TransformingSequence.a(TransformingSequence.this).iterator();

            @Override
            public boolean hasNext() {
                return sourceIterator.hasNext();
            }

            @Override
            public R next() {
                return (R) TransformingSequence.b(TransformingSequence.this).h(sourceIterator.next());
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }

        return new TransformingIterator();
    }

    public static final e_2 a(TransformingSequence $this) {
        return $this.sequence;
    }

    public static final b8.l_2 b(TransformingSequence $this) {
        return $this.transformer;
    }
}
