package unnamed;

import com.welbevex.media.voice.recorder.pro.ringdroid.RingtoneEditActivity;

/**
 * Runnable that finishes loading an audio file in the audio editor
 * (See {@link RingtoneEditActivity}).
 *
 */
final class PostLoadTask implements Runnable {
    private SoundFileLoadThread editor;

    /**
     * Holds the load thread, and the thread's activity field is what finishLoadOf receives.
     */
    PostLoadTask(SoundFileLoadThread editor) {
        this.editor = editor;
    }
    
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
        RingtoneEditActivity.finishLoadOf(editor.activity);
	}
}
