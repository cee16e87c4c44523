/*
 * Holds a single layout resource id, assigned once when the class loads.
 */
package app.resources;

public final class LayoutIds {
    public static final int layoutId;
    static  {

        layoutId= 2130903205;
    }
}
