package unnamed;

import com.welbevex.media.voice.recorder.pro.ringdroid.RingtoneEditActivity;

/**
 * Makes the end marker of the audio editor visible
 * (See {@link RingtoneEditActivity}).
 *
 */
public final class ShowEndMarkerTask implements Runnable {
	private RingtoneEditActivity activity;
	
	/**
	 * Counterpart of ShowStartMarkerTask, which does the same for the start marker.
	 */
	public ShowEndMarkerTask(RingtoneEditActivity activity) {
		this.activity = activity;
	}	
	
	@Override
	public final void run() {
		RingtoneEditActivity.markEndVisibleOf(activity, true);
		RingtoneEditActivity.getEndMarkerOf(activity).setAlpha(255.0F);
	}
}
