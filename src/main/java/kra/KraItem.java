/*
 * One KRA entry, carrying only its name.
 */
package kra;

public class KraItem {
    private String name;

    public String getName() {
        return name;
    }
}
