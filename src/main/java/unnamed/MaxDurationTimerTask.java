package unnamed;

import android.util.Log;

import java.util.TimerTask;

/**
 * Task to perform when the maximum recording allotted time has been reached
 *
 */
public final class MaxDurationTimerTask extends TimerTask {
    private AudioRecorder recorder;

    private MaxDurationTimerTask(AudioRecorder recorder) {
        this.recorder = recorder;
    }

    /**
     * The byte argument is ignored and only exposes the private constructor.
     */
    public MaxDurationTimerTask(AudioRecorder recorder, byte unused) {
        this(recorder);
    }

	/* (non-Javadoc)
	 * @see java.util.TimerTask#run()
	 */
	@Override
	public final void run() {
		Log.i(AudioRecorder.TAG,
				"Max time has been reached for recording.");
		// Atomically sets the recorder state to -1; the previous value returned by getAndSet is
		// discarded.
		recorder.state.getAndSet(-1);
		if (recorder.getTimer() != null)
			recorder.getTimer().cancel();
	}
}
