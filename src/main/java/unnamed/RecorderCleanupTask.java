package unnamed;

/**
 * Runnable that checks the record thread of an {@link AudioRecorder}.
 */
final class RecorderCleanupTask implements Runnable {
    private AudioRecorder recorder;
    
    private RecorderCleanupTask(AudioRecorder recorder) {
        this.recorder = recorder;
    }

    /**
     * The byte argument is ignored; it only makes this constructor visible in the package while
     * the one-argument form stays private.
     */
    RecorderCleanupTask(AudioRecorder recorder, byte unused) {
        this(recorder);
    }

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		if (recorder.getRecordThread() != null)
			recorder.getRecordThread();
	}
}
