package unnamed;

import com.welbevex.media.voice.recorder.pro.ringdroid.RingtoneEditActivity;

/**
 * Makes the start marker of the audio editor visible
 * (See {@link RingtoneEditActivity}).
 *
 */
public final class ShowStartMarkerTask implements Runnable {
	private RingtoneEditActivity activity;
	
	/**
	 * Counterpart of ShowEndMarkerTask; here the start marker is flagged visible and given alpha
	 * 255.
	 */
	public ShowStartMarkerTask(RingtoneEditActivity activity) {
		this.activity = activity;
	}	

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		RingtoneEditActivity.markStartVisibleOf(activity, true);
		RingtoneEditActivity.getStartMarkerOf(activity).setAlpha(255.0F);
	}
}
