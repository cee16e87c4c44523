package i8;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.sequences.Sequence;

class SequenceFactories extends SequenceFactoriesBase {
	
    /**
     * Creates a sequence from a given Iterator. The sequence can be iterated only once.
     */
	
    public static <T> Sequence<T> asSequence(final Iterator<? extends T> iterator) {
        Intrinsics.checkNotNullParameter(iterator, "<this>");
        return constrainOnce(new Sequence<T>() {
            @Override
            public Iterator<T> iterator() {
                return (Iterator<T>) iterator;
            }
        });
    }

     public static final <T> Sequence<T> constrainOnce(Sequence<? extends T> sequence) {
        Intrinsics.checkNotNullParameter(sequence, "<this>");
        return !(sequence instanceof ConstrainedOnceSequence) ? new ConstrainedOnceSequence<>(sequence) : (Sequence<T>) sequence;
    }

    /**
     * Returns an empty sequence for a null seed; otherwise a sequence started from the seed
     * and advanced with nextFunction.
     */
    public static <T> Sequence<T> generateSequence(final T seed, Function1<? super T, ? extends T> nextFunction) {
        Intrinsics.checkNotNullParameter(nextFunction, "nextFunction");

        final class SeedValue extends Lambda<T> implements Function0<T> {

            SeedValue() {
                super(0);
            }

            @Override
            public final T invoke() {
                return seed;
            }
        }

        return seed == null ? (Sequence<T>) EmptySequence.INSTANCE : new GeneratorSequence<>(new SeedValue(), nextFunction);
    }

}
