/*
 * Lazily yields the elements of a source sequence whose predicate result equals sendWhen: true
 * keeps the matching elements and false keeps the rest. Each call to iterator() opens a new source
 * iterator, and elements are tested only when hasNext or next asks for them. The static accessors
 * let the local iterator class read the outer fields.
 */
package i8;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.sequences.Sequence;
import java.util.NoSuchElementException;

/**
 * A sequence that filters its elements using the specified `predicate` function.
 */
public final class FilteringSequence<T> implements Sequence<T> {

    private final Sequence<T> sequence;
    /**
     * Example: with source 1, 2, 3, 4 and an is-even predicate, the sequence yields 2 and 4 when
     * this is true and 1 and 3 when it is false.
     */
    private final boolean sendWhen;
    private final Function1<T, Boolean> predicate;

    public FilteringSequence(Sequence<? extends T> sequence, boolean sendWhen, Function1<? super T, Boolean> predicate) {
        Intrinsics.checkNotNullParameter(sequence, "sequence");
        Intrinsics.checkNotNullParameter(predicate, "predicate");

        this.sequence = (Sequence<T>) sequence;
        this.sendWhen = sendWhen;
        this.predicate = (Function1<T, Boolean>) predicate;
    }

    @Override
    public Iterator<T> iterator() {

        class FilteringIterator implements Iterator<T>, KMappedMarker {

            private final Iterator<T> sourceIterator = FilteringSequence.getSequence(FilteringSequence.this).iterator();

            /**
             * -1 means the next element has not yet been looked for, 1 means nextItem holds it,
             * and 0 means the source is exhausted.
             */
            private int state = -1;

            private T nextItem;

            /**
             * Advances to the next source element whose predicate result equals sendWhen
             */
            private final void computeNext() {
                int state;
                T item;
                while (true) {
                    if (!sourceIterator.hasNext()) {
                        state = 0;
                        break; // source exhausted
                    }
                    item = sourceIterator.next();
                    if (((Boolean) FilteringSequence.getPredicate(FilteringSequence.this).invoke(item)).booleanValue() == FilteringSequence.getSendWhen(FilteringSequence.this)) {
                        nextItem = item;
                        state = 1;
                        break;
                    }
                }
                // Once state is 0 it stays 0, because hasNext and next call computeNext only while
                // state is -1, so the source is never read again.
                this.state = state;
            }

            @Override
            public boolean hasNext() {
                // Repeated hasNext calls do not advance the source, since the lookahead runs only
                // from state -1.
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
                    // no further matching element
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

        return new FilteringIterator();
    }

    public static final Sequence getSequence(FilteringSequence filteringSequence) {
        return filteringSequence.sequence;
    }

    public static final boolean getSendWhen(FilteringSequence filteringSequence) {
        return filteringSequence.sendWhen;
    }

    public static final Function1 getPredicate(FilteringSequence filteringSequence) {
        return filteringSequence.predicate;
    }
}
