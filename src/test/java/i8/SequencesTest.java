/*
 * Checks the Sequences helpers in package i8 using Kotlin's Sequence and Function1 types.
 * Sequences built from an iterator can be read once, while generated ones can be read again.
 * Intermediate operations must return the package's own FilteringSequence, TransformingSequence
 * and TakeWhileSequence. first and firstOrNull must differ on an empty sequence. Constructing
 * FilteringSequence directly shows what its boolean flag does.
 */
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

    /**
     * Wraps a list iterator, so each sequence made here can be consumed only once.
     */
    private static Sequence<Integer> numbers(Integer... values) {
        return Sequences.asSequence(Arrays.asList(values).iterator());
    }

    @Test
    public void aSequenceFromAnIteratorRunsOnlyOnce() {
        Sequence<Integer> once = numbers(1, 2);
        assertEquals(Arrays.asList(1, 2), Sequences.toList(once));
        // A second iterator() call on the same one-shot sequence throws IllegalStateException.
        assertThrows(IllegalStateException.class, once::iterator);
    }

    @Test
    public void generatedSequencesStopAtNull() {
        // A null seed gives an empty sequence without calling the function.
        assertTrue(Sequences.toList(Sequences.generateSequence(null, (Function1<Integer, Integer>) n -> n + 1)).isEmpty());
        // Traced: 3 gives 2, 2 gives 1, and 1 gives null, which stops it, so the result is [3, 2,
        // 1].
        Sequence<Integer> countdown = Sequences.generateSequence(3, (Function1<Integer, Integer>) n -> n > 1 ? n - 1 : null);
        assertEquals(Arrays.asList(3, 2, 1), Sequences.toList(countdown));
        // a generated sequence can be run again
        assertEquals(Arrays.asList(3, 2, 1), Sequences.toMutableList(countdown));
    }

    @Test
    public void intermediateOperationsRunThroughThePackagesSequences() {
        Sequence<Integer> noNulls = Sequences.filterNotNull(numbers(1, null, 3));
        // The instanceof checks tie each helper to the package's own sequence class, not just to
        // the right output.
        assertTrue(noNulls instanceof FilteringSequence);
        assertEquals(Arrays.asList(1, 3), Sequences.toList(noNulls));

        Sequence<Integer> doubled = Sequences.map(numbers(1, 2), (Function1<Integer, Integer>) n -> n * 2);
        assertTrue(doubled instanceof TransformingSequence);
        assertEquals(Arrays.asList(2, 4), Sequences.toList(doubled));

        // Traced: 1 maps to null and is dropped, 2 gives 1, 3 is dropped and 4 gives 2, giving [1,
        // 2].
        Sequence<Integer> evenHalves = Sequences.mapNotNull(numbers(1, 2, 3, 4), (Function1<Integer, Integer>) n -> n % 2 == 0 ? n / 2 : null);
        assertEquals(Arrays.asList(1, 2), Sequences.toList(evenHalves));

        // Taking stops at 5, the first failing value, so the trailing 1 is never reached.
        Sequence<Integer> small = Sequences.takeWhile(numbers(1, 2, 5, 1), (Function1<Integer, Boolean>) n -> n < 3);
        assertTrue(small instanceof TakeWhileSequence);
        assertEquals(Arrays.asList(1, 2), Sequences.toList(small));
    }

    @Test
    public void firstThrowsOnAnEmptySequenceWhereFirstOrNullGivesNull() {
        assertEquals(4, Sequences.first(numbers(4, 5)));
        // On an empty sequence first throws NoSuchElementException, where firstOrNull returns
        // null.
        assertThrows(NoSuchElementException.class, () -> Sequences.first(numbers()));
        assertNull(Sequences.firstOrNull(numbers()));

        // The list from toMutableList must accept add.
        List<Integer> collected = Sequences.toMutableList(numbers(1));
        collected.add(2);
        assertEquals(new ArrayList<>(Arrays.asList(1, 2)), collected);
    }

    @Test
    public void filteringWithSendWhenFalseKeepsTheElementsThatFail() {
        // With false as the second argument the sequence keeps elements whose predicate is false,
        // so 2 and 4 go and [1, 3] remains.
        Sequence<Integer> odd = new FilteringSequence<>(numbers(1, 2, 3, 4), false, (Function1<Integer, Boolean>) n -> n % 2 == 0);
        assertEquals(Arrays.asList(1, 3), Sequences.toList(odd));
        assertThrows(NoSuchElementException.class, () -> {
            // next() on an iterator that finds no match throws NoSuchElementException instead of
            // returning null.
            java.util.Iterator<Integer> it = new FilteringSequence<>(numbers(2), true, (Function1<Integer, Boolean>) n -> n > 5).iterator();
            it.next();
        });
    }
}
