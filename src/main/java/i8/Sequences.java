/*
 * Public entry point to this package's sequence helpers. Each static method passes its raw-typed
 * arguments unchanged to the package-private SequenceFactories or SequenceOperations, so code
 * outside the package reaches them only through this class.
 */
package i8;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import java.util.List;

public final class Sequences extends SequenceOperations {
    public static Sequence asSequence(Iterator iterator) {

        // The sequence wraps the caller's iterator itself, so advancing that iterator elsewhere
        // also advances the sequence.
        return SequenceFactories.asSequence(iterator);
    }

    public static Sequence generateSequence(Object seed, Function1 nextFunction) {
        // For seed 1 and a function that returns n + 1 while n is below 3 and null after that, the
        // items are 1, 2 and 3: the call on 3 returns null and ends the sequence.
        return SequenceFactories.generateSequence(seed, nextFunction);
    }

    public static Sequence filterNotNull(Sequence sequence) {
        return SequenceOperations.filterNotNull(sequence);
    }

    public static Object first(Sequence sequence) {
        return SequenceOperations.first(sequence);
    }

    public static Object firstOrNull(Sequence sequence) {
        return SequenceOperations.firstOrNull(sequence);
    }

    public static Sequence map(Sequence sequence, Function1 function) {
        return SequenceOperations.map(sequence, function);
    }

    public static Sequence mapNotNull(Sequence sequence, Function1 function) {
        return SequenceOperations.mapNotNull(sequence, function);
    }

    public static Sequence takeWhile(Sequence sequence, Function1 function) {
        return SequenceOperations.takeWhile(sequence, function);
    }

    public static List toList(Sequence sequence) {
        return SequenceOperations.toList(sequence);
    }

    public static List toMutableList(Sequence sequence) {
        return SequenceOperations.toMutableList(sequence);
    }
}
