/*
 * Pairs a fixed integer id with a destination and an argument bundle, both of which can be swapped
 * after construction through their setters.
 */
package app.ui;

import android.os.Bundle;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BackStackEntry  {
    private final int id;
    private Destination destination;
    private Bundle arguments;

    public final Bundle getArguments() {
        return arguments;
    }

    public final int getId() {
        return this.id;
    }


    public final Destination getDestination() {
        return this.destination;
    }


    public final void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }


    public final void setDestination(Destination destination) {
        this.destination = destination;
    }


    public BackStackEntry(int id, Destination destination, Bundle arguments) {
        this.id = id;
        this.destination=destination;
        this.arguments=arguments;
    }

    // Falls back to null for each argument whose bit is set in the mask.
    public BackStackEntry(int id, Destination destination, Bundle arguments, int mask, DefaultConstructorMarker marker) {
        // Bit 1 is never tested, so id always passes through. For example, mask 6 yields an entry
        // that keeps id with both destination and arguments null, while mask 2 nulls only
        // destination and keeps arguments.
        this(id, (mask & 2)!=0
                ?null:destination,(mask & 4)!=0?null:arguments);
    }
}
