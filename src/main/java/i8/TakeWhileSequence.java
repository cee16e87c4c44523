package i8;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.sequences.Sequence;
import java.util.NoSuchElementException;

/**
 * A sequence of the leading elements of the original [sequence]
 * for which the predicate returns `true`; it ends at the first element
 * that fails the predicate or when the source sequence is exhausted.
 */
public final class TakeWhileSequence<T> implements Sequence<T> {

    private final Sequence<T> sequence;
    private final Function1<T, Boolean> predicate;

    public TakeWhileSequence(Sequence<? extends T> sequence, Function1<? super T, Boolean> predicate) {
        Intrinsics.checkNotNullParameter(sequence, "sequence");
        Intrinsics.checkNotNullParameter(predicate, "predicate");

        this.sequence = (Sequence<T>) sequence;
        this.predicate = (Function1<T, Boolean>) predicate;
    }

    @Override
    public Iterator<T> iterator() {

        class TakeWhileIterator implements Iterator<T>, KMappedMarker {

            private final Iterator<T> sourceIterator = TakeWhileSequence.getSequence(TakeWhileSequence.this).iterator();

            private int state = -1;

            private T nextItem;

            /**
             * Stores the next source element in nextItem if it passes the predicate, otherwise marks the end
             */
            private final void computeNext() {
                if (sourceIterator.hasNext()) {
                    T item = sourceIterator.next();
                    if ((Boolean)TakeWhileSequence.getPredicate(TakeWhileSequence.this).invoke(item)) {
                        state = 1;
                        nextItem = item;
                        return;
                    }
                }
                state = 0;
            }

            @Override
            public boolean hasNext() {
                if (state == -1) {
                    computeNext();
                }
                return state == 1;
            }

            @Override
            public T next() {
                if (state == -1) {
                    computeNext();
                }

                if (state == 0) {
                    throw new NoSuchElementException();
                }

                T answer = nextItem;
                this.nextItem = null;  // Release the ref to the item
                state = -1; // Calculate next item lazily later

                return answer;
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }

        return new TakeWhileIterator();
    }

    public static final Sequence getSequence(TakeWhileSequence takeWhileSequence) {
        return takeWhileSequence.sequence;
    }

    public static final Function1 getPredicate(TakeWhileSequence takeWhileSequence) {
        return takeWhileSequence.predicate;
    }
}
