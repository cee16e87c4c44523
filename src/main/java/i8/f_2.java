package i8;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import java.util.List;

public final class f_2 extends k_2 {
    public static Sequence a(Iterator iterator) {

        return i_2.a(iterator);
    }

    public static Sequence c(Object seed, Function1 nextFunction) {
        return i_2.generateSequence(seed, nextFunction);
    }

    public static Sequence e(Sequence sequence) {
        return k_2.e(sequence);
    }

    public static Object f(Sequence sequence) {
        return k_2.f(sequence);
    }

    public static Object g(Sequence sequence) {
        return k_2.g(sequence);
    }

    public static Sequence h(Sequence sequence, Function1 function) {
        return k_2.h(sequence, function);
    }

    public static Sequence i(Sequence sequence, Function1 function) {
        return k_2.i(sequence, function);
    }

    public static Sequence j(Sequence sequence, Function1 function) {
        return k_2.j(sequence, function);
    }

    public static List l(Sequence sequence) {
        return k_2.l(sequence);
    }

    public static List m(Sequence sequence) {
        return k_2.m(sequence);
    }
}
