/*
 * Works on raw Sequence and Function1 types, so callers get Object items back and must cast them.
 * The lazy steps only wrap one sequence in another, while first, firstOrNull, toList and
 * toMutableList pull items and so run the whole chain.
 */
package i8;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

/**
 * Base of the Sequences facade: the intermediate operations run through this package's sequences,
 * the terminal ones through Kotlin's own.
 */
class SequenceOperations {

    public static Sequence filterNotNull(Sequence sequence) {
        // The predicate is true exactly for null items.
        return new FilteringSequence<Object>(sequence, false, (Function1<Object, Boolean>) item -> item == null);
    }

    public static Object first(Sequence sequence) {
        // Kotlin's first throws NoSuchElementException on an empty sequence.
        return SequencesKt.first(sequence);
    }

    public static Object firstOrNull(Sequence sequence) {
        // A null result can mean an empty sequence or a null first item.
        return SequencesKt.firstOrNull(sequence);
    }

    public static Sequence map(Sequence sequence, Function1 function) {
        return new TransformingSequence<Object, Object>(sequence, function);
    }

    public static Sequence mapNotNull(Sequence sequence, Function1 function) {
        // The null test runs on the function's results, so items the function maps to null are
        // dropped.
        return filterNotNull(map(sequence, function));
    }

    public static Sequence takeWhile(Sequence sequence, Function1 function) {
        return new TakeWhileSequence<Object>(sequence, function);
    }

    public static List toList(Sequence sequence) {
        return SequencesKt.toList(sequence);
    }

    public static List toMutableList(Sequence sequence) {
        return SequencesKt.toMutableList(sequence);
    }
}
