package i8;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

/**
 * Base of the f_2 facade: the intermediate operations run through this package's sequences, the
 * terminal ones through Kotlin's own.
 */
class k_2 {

    // filterNotNull
    public static Sequence e(Sequence sequence) {
        return new FilteringSequence<Object>(sequence, false, (Function1<Object, Boolean>) item -> item == null);
    }

    // first
    public static Object f(Sequence sequence) {
        return SequencesKt.first(sequence);
    }

    // firstOrNull
    public static Object g(Sequence sequence) {
        return SequencesKt.firstOrNull(sequence);
    }

    // map
    public static Sequence h(Sequence sequence, Function1 function) {
        return new TransformingSequence<Object, Object>(sequence, function);
    }

    // mapNotNull
    public static Sequence i(Sequence sequence, Function1 function) {
        return e(h(sequence, function));
    }

    // takeWhile
    public static Sequence j(Sequence sequence, Function1 function) {
        return new TakeWhileSequence<Object>(sequence, function);
    }

    // toList
    public static List l(Sequence sequence) {
        return SequencesKt.toList(sequence);
    }

    // toMutableList
    public static List m(Sequence sequence) {
        return SequencesKt.toMutableList(sequence);
    }
}
