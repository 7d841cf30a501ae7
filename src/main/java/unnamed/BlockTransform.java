package unnamed;

/**
 * A step over one block. Its implementers name the step either processBlock or transform, so both
 * are declared here, each doing nothing unless overridden.
 */
interface BlockTransform {
    default void processBlock(byte[] in, byte[] out) {
    }

    default void transform(byte[] in, byte[] out) {
    }
}
