/*
 * Tells a caller that work has finished, passing neither a result nor an error.
 */
package app.api;

public interface Callback {
    void onComplete();
}
