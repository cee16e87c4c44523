package i8;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A sequence that filters its elements using the specified `predicate` function.
 */
public final class FilteringSequence<T> implements e_2<T> {

    private final e_2<T> sequence;
    private final boolean sendWhen;
    private final b8.l_2<T, Boolean> predicate;

    public FilteringSequence(e_2<? extends T> sequence, boolean sendWhen, b8.l_2<? super T, Boolean> predicate) {
        c8.i_2.f(sequence, "sequence");
        c8.i_2.f(predicate, "predicate");

        this.sequence = (e_2<T>) sequence;
        this.sendWhen = sendWhen;
        this.predicate = (b8.l_2<T, Boolean>) predicate;
    }

    @Override
    public Iterator<T> iterator() {

        class FilteringIterator implements Iterator<T>, d8.a_2 {

            private final Iterator<T> sourceIterator = FilteringSequence.c(FilteringSequence.this).iterator();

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
                    if (((Boolean) FilteringSequence.a(FilteringSequence.this).h(item)).booleanValue() == FilteringSequence.b(FilteringSequence.this)) {
                        nextItem = item;
                        state = 1;
                        break;
                    }
                }
                this.state = state;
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

    public static final e_2 c(FilteringSequence $this) {
        return $this.sequence;
    }

    public static final boolean b(FilteringSequence $this) {
        return $this.sendWhen;
    }

    public static final b8.l_2 a(FilteringSequence $this) {
        return $this.predicate;
    }
}
