/*
 * Holds a single view id constant, assigned once in the static initializer.
 */
package app.ui;

public final class IdResources {


     public static final int id;

    static {
        id=2131296654;
    }

}
