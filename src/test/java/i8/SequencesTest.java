package i8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

import org.junit.Test;

public class SequencesTest {

    private static Sequence<Integer> numbers(Integer... values) {
        return f_2.a(Arrays.asList(values).iterator());
    }

    @Test
    public void aSequenceFromAnIteratorRunsOnlyOnce() {
        Sequence<Integer> once = numbers(1, 2);
        assertEquals(Arrays.asList(1, 2), f_2.l(once));
        assertThrows(IllegalStateException.class, once::iterator);
    }

    @Test
    public void generatedSequencesStopAtNull() {
        assertTrue(f_2.l(f_2.c(null, (Function1<Integer, Integer>) n -> n + 1)).isEmpty());
        Sequence<Integer> countdown = f_2.c(3, (Function1<Integer, Integer>) n -> n > 1 ? n - 1 : null);
        assertEquals(Arrays.asList(3, 2, 1), f_2.l(countdown));
        // a generated sequence can be run again
        assertEquals(Arrays.asList(3, 2, 1), f_2.m(countdown));
    }

    @Test
    public void intermediateOperationsRunThroughThePackagesSequences() {
        Sequence<Integer> noNulls = f_2.e(numbers(1, null, 3));
        assertTrue(noNulls instanceof FilteringSequence);
        assertEquals(Arrays.asList(1, 3), f_2.l(noNulls));

        Sequence<Integer> doubled = f_2.h(numbers(1, 2), (Function1<Integer, Integer>) n -> n * 2);
        assertTrue(doubled instanceof TransformingSequence);
        assertEquals(Arrays.asList(2, 4), f_2.l(doubled));

        Sequence<Integer> evenHalves = f_2.i(numbers(1, 2, 3, 4), (Function1<Integer, Integer>) n -> n % 2 == 0 ? n / 2 : null);
        assertEquals(Arrays.asList(1, 2), f_2.l(evenHalves));

        Sequence<Integer> small = f_2.j(numbers(1, 2, 5, 1), (Function1<Integer, Boolean>) n -> n < 3);
        assertTrue(small instanceof TakeWhileSequence);
        assertEquals(Arrays.asList(1, 2), f_2.l(small));
    }

    @Test
    public void firstThrowsOnAnEmptySequenceWhereFirstOrNullGivesNull() {
        assertEquals(4, f_2.f(numbers(4, 5)));
        assertThrows(NoSuchElementException.class, () -> f_2.f(numbers()));
        assertNull(f_2.g(numbers()));

        List<Integer> collected = f_2.m(numbers(1));
        collected.add(2);
        assertEquals(new ArrayList<>(Arrays.asList(1, 2)), collected);
    }

    @Test
    public void filteringWithSendWhenFalseKeepsTheElementsThatFail() {
        Sequence<Integer> odd = new FilteringSequence<>(numbers(1, 2, 3, 4), false, (Function1<Integer, Boolean>) n -> n % 2 == 0);
        assertEquals(Arrays.asList(1, 3), f_2.l(odd));
        assertThrows(NoSuchElementException.class, () -> {
            java.util.Iterator<Integer> it = new FilteringSequence<>(numbers(2), true, (Function1<Integer, Boolean>) n -> n > 5).iterator();
            it.next();
        });
    }
}
