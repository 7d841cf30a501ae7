package unnamed;

import com.welbevex.media.voice.recorder.pro.ringdroid.RingtoneEditActivity;

/**
 * Runnable that is executed when an error in a background save an audio check occurs
 * in the audio editor (See {@link RingtoneEditActivity}).
 *
 */
final class WriteErrorReporter implements Runnable {
    private SaveAudioThread thread;
    private CharSequence message;
    private Exception error;

    /**
     * error is null when the device was full, and then only the message describes the failure.
     */
    WriteErrorReporter(SaveAudioThread thread,
    		CharSequence message, Exception error) {
        this.thread = thread;
        this.message = message;
        this.error = error;
    }
    
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		// The activity is taken from the save thread that posted this report.
		RingtoneEditActivity.showErrorOf(thread.activity, "WriteError", message, error);
	}
}
