package i8;

import java.util.Iterator;

import s7.y_2;

final class EmptySequence implements e_2 {

    public static final EmptySequence INSTANCE = new EmptySequence();

    private EmptySequence() {
    }

    @Override
    public Iterator iterator() {
        return y_2.d;
    }
}
