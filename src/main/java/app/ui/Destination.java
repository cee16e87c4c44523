package app.ui;

/**
 * Where a back-stack entry leads; BackStackEntry only holds it.
 */
public class Destination {
}
