package unnamed;

/**
 * Progress callback object that does nothing in the case of
 * an audio save operation being performed in the background.
 *
 */
final class ContinueProgressCallback implements ProgressCallback {
	ContinueProgressCallback(SaveAudioThread parent) {}
	
	/* (non-Javadoc)
	 * @see unnamed.ProgressCallback#onProgress(double)
	 */
	@Override
	public final boolean onProgress(double fractionComplete) {
		// Always true, so this callback never stops the reload after a save.
		return true;
	}
}
