/*
 * Checks that MessageConstraints reports -1 for each limit the builder never set, keeps each limit
 * it did set, and prints both.
 */
package net.torranor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MessageConstraintsTest {

    @Test
    public void unsetLimitsStayMinusOneAndSetOnesAreKept() {
        assertEquals(-1, MessageConstraints.DEFAULT.getMaxLineLength());
        assertEquals(-1, MessageConstraints.DEFAULT.getMaxHeaderCount());

        MessageConstraints lineOnly = MessageConstraints.newBuilder().setMaxLineLength(80).build();
        assertEquals(80, lineOnly.getMaxLineLength());
        assertEquals(-1, lineOnly.getMaxHeaderCount());

        MessageConstraints both = MessageConstraints.newBuilder().setMaxHeaderCount(5).setMaxLineLength(0).build();
        // A limit of 0 is kept, not read as unset, and toString lists the line length first even
        // though it was set second.
        assertEquals("[maxLineLength=0, maxHeaderCount=5]", both.toString());
    }
}
