/*
 * Checks that the fourth BackStackEntry constructor argument acts as a bit mask over what the
 * entry keeps, while the id always survives. Bit 2 drops the destination and bit 4 drops the
 * arguments.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackStackEntryTest {

    @Test
    public void maskBitsDropDestinationAndArgumentsButKeepTheId() {
        Destination destination = new Destination();
        Bundle arguments = new Bundle();

        // 6 is 4|2, so both the destination and the arguments read null while the id stays 7.
        BackStackEntry both = new BackStackEntry(7, destination, arguments, 6, null);
        assertEquals(7, both.getId());
        assertNull(both.getDestination());
        assertNull(both.getArguments());

        // 2 alone drops just the destination; the arguments come back as the very same Bundle.
        BackStackEntry noDestination = new BackStackEntry(8, destination, arguments, 2, null);
        assertNull(noDestination.getDestination());
        assertSame(arguments, noDestination.getArguments());

        // 5 is 4|1: bit 4 drops the arguments, while bit 1 leaves the destination in place here.
        BackStackEntry noArguments = new BackStackEntry(9, destination, arguments, 5, null);
        assertSame(destination, noArguments.getDestination());
        assertNull(noArguments.getArguments());
        assertEquals(9, noArguments.getId());
    }
}
