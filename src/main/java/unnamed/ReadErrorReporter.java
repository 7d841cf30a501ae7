package unnamed;

import com.welbevex.media.voice.recorder.pro.R;
import com.welbevex.media.voice.recorder.pro.ringdroid.RingtoneEditActivity;

/**
 * Runnable that is executed when the audio editor has experienced a read error
 * when access a file that cannot be read for whatever reason.
 *
 */
final class ReadErrorReporter implements Runnable {
    private SoundFileLoadThread editor;
    private Exception error;

    /**
     * The caught exception is kept so it can be passed on unchanged when the report runs.
     */
    ReadErrorReporter(SoundFileLoadThread editor,
    		Exception error) {
        this.editor = editor;
        this.error = error;
    }
    
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		// The message comes from the read_error string resource of the load thread's activity, not
		// from the exception.
		RingtoneEditActivity.showErrorOf(editor.activity, "ReadError",
				editor.activity.getResources().getText(R.string.read_error), error);
	}
}
