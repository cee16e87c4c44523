package i8;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.sequences.Sequence;

/**
 * A sequence whose first value comes from getInitialValue and each next one from getNextValue
 * applied to the previous value; it ends at the first null.
 */
final class GeneratorSequence<T> implements Sequence<T> {

    private final Function0<T> getInitialValue;
    private final Function1<T, T> getNextValue;

    GeneratorSequence(Function0<? extends T> getInitialValue, Function1<? super T, ? extends T> getNextValue) {
        Intrinsics.checkNotNullParameter(getInitialValue, "getInitialValue");
        Intrinsics.checkNotNullParameter(getNextValue, "getNextValue");

        this.getInitialValue = (Function0<T>) getInitialValue;
        this.getNextValue = (Function1<T, T>) getNextValue;
    }

    @Override
    public Iterator<T> iterator() {

        class GeneratorIterator implements Iterator<T>, KMappedMarker {

            private T nextItem;

            /**
             * -2 before the first value, -1 when the next value is still to be computed, 0 at the
             * end and 1 when nextItem holds the next value.
             */
            private int state = -2;

            private void computeNext() {
                nextItem = state == -2 ? getInitialValue.invoke() : getNextValue.invoke(nextItem);
                state = nextItem == null ? 0 : 1;
            }

            @Override
            public boolean hasNext() {
                if (state < 0) {
                    computeNext();
                }
                return state == 1;
            }

            @Override
            public T next() {
                if (state < 0) {
                    computeNext();
                }

                if (state == 0) {
                    throw new NoSuchElementException();
                }

                T result = nextItem;
                // The item is kept, since the next value is computed from it
                state = -1;
                return result;
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }

        return new GeneratorIterator();
    }
}
