package unnamed;

import com.welbevex.media.voice.recorder.pro.ringdroid.RingtoneEditActivity;

/**
 * Runnable to be executed when an unsupported audio file extension is
 * supplied to the audio editor (See {@link RingtoneEditActivity}).
 *
 */
final class UnsupportedExtensionReporter implements Runnable {
    private SoundFileLoadThread editor;
    private String extension;

    /**
     * The extension is kept for the message, and the load thread supplies the activity that shows
     * the error.
     */
    UnsupportedExtensionReporter(SoundFileLoadThread editor,
    		String extension) {
        this.editor = editor;
        this.extension = extension;
    }
    
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		// No exception was thrown for this case, so a fresh Exception is handed to showErrorOf
		// together with the extension.
		RingtoneEditActivity.showErrorOf(editor.activity, "UnsupportedExtension",
						    this.extension, new Exception());
	}
}
