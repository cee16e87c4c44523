package i8;

/**
 * Base of i_2; it holds nothing of its own.
 */
class h_2 {
}
