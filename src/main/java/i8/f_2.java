package i8;

import java.util.Iterator;
import java.util.List;

public final class f_2 extends k_2 {
    public static e_2 a(Iterator iterator) {

        return i_2.a(iterator);
    }

    public static e_2 c(Object seed, b8.l_2 nextFunction) {
        return i_2.generateSequence(seed, nextFunction);
    }

    public static e_2 e(e_2 sequence) {
        return k_2.e(sequence);
    }

    public static Object f(e_2 sequence) {
        return k_2.f(sequence);
    }

    public static Object g(e_2 sequence) {
        return k_2.g(sequence);
    }

    public static e_2 h(e_2 sequence, b8.l_2 function) {
        return k_2.h(sequence, function);
    }

    public static e_2 i(e_2 sequence, b8.l_2 function) {
        return k_2.i(sequence, function);
    }

    public static e_2 j(e_2 sequence, b8.l_2 function) {
        return k_2.j(sequence, function);
    }

    public static List l(e_2 sequence) {
        return k_2.l(sequence);
    }

    public static List m(e_2 sequence) {
        return k_2.m(sequence);
    }
}
