package i8;

import java.util.Iterator;

class i_2 extends h_2 {
	
    /**
     * Creates a sequence from a given Iterator. The sequence can be iterated only once.
     */
	
    public static <T> e_2<T> a(final Iterator<? extends T> iterator) {
        c8.i_2.f(iterator, "<this>");
        return constrainOnce(new e_2<T>() {
            @Override
            public Iterator<T> iterator() {
                return (Iterator<T>) iterator;
            }
        });
    }

     public static final <T> e_2<T> constrainOnce(e_2<? extends T> $this$constrainOnce) {
        c8.i_2.f($this$constrainOnce, "<this>");
        return !($this$constrainOnce instanceof ConstrainedOnceSequence) ? new ConstrainedOnceSequence<>($this$constrainOnce) : (e_2<T>) $this$constrainOnce;
    }

    /**
     * Returns an empty sequence for a null seed; otherwise a sequence started from the seed
     * and advanced with nextFunction.
     */
    public static <T> e_2<T> generateSequence(final T seed, b8.l_2<? super T, ? extends T> nextFunction) {
        c8.i_2.f(nextFunction, "nextFunction");

        final class SeedValue extends c8.j_2<T> implements b8.a_2<T> {

            SeedValue() {
                super(0);
            }

            @Override
            public final T a() {
                return seed;
            }
        }

        return seed == null ? (e_2<T>) EmptySequence.INSTANCE : (e_2<T>) new d_2(new SeedValue(), nextFunction);
    }

}
