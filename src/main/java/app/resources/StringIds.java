/*
 * Holds a single string resource id, assigned once when the class loads.
 */
package app.resources;

public final class StringIds {
    public  static final int stringId;

    static {
   stringId=2131951894;
    }
}
