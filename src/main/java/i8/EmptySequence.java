/*
 * One shared sequence with no elements. Its iterator is Kotlin's shared empty iterator, so hasNext
 * is false from the start.
 */
package i8;

import java.util.Iterator;

import kotlin.sequences.Sequence;

import kotlin.collections.EmptyIterator;

final class EmptySequence implements Sequence {

    public static final EmptySequence INSTANCE = new EmptySequence();

    private EmptySequence() {
    }

    @Override
    public Iterator iterator() {
        return EmptyIterator.INSTANCE;
    }
}
