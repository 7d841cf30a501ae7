package unnamed;

import com.welbevex.media.voice.recorder.pro.ringdroid.RingtoneEditActivity;

/**
 * Runnable that refreshes the display of the audio editor.
 *
 */
public final class UpdateDisplayTask implements Runnable {
	private RingtoneEditActivity activity;
	
	public UpdateDisplayTask(RingtoneEditActivity activity) {
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		// Only redraws; focus and zoom are left alone, unlike ZoomInitTask.
		RingtoneEditActivity.updateDisplayOf(activity);
	}
}
