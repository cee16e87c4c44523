package i8;

/**
 * Base of SequenceFactories; it holds nothing of its own.
 */
class SequenceFactoriesBase {
}
