package unnamed;

/**
 * Reports how far a sound file has been read. Returning false asks the reader to stop.
 */
public interface ProgressCallback {
    boolean onProgress(double fractionComplete);
}
