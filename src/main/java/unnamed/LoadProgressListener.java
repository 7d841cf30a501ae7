/*
 * Progress callback for sound file loading that drives the editor's progress dialog and reports
 * whether loading should go on.
 */
package unnamed;

import com.welbevex.media.voice.recorder.pro.ringdroid.RingtoneEditActivity;

public final class LoadProgressListener implements ProgressCallback {
	private RingtoneEditActivity activity;
	
	public LoadProgressListener(RingtoneEditActivity activity) {
		this.activity = activity;
	}	
	/* (non-Javadoc)
	 * @see unnamed.ProgressCallback#onProgress(double)
	 */
	@Override
	public final boolean onProgress(double fractionComplete) {
		long now = System.currentTimeMillis();
		// Updates the bar at most every 100 ms; with max 100 and fraction 0.37 it shows 37. Once
		// the loading flag is cleared, returning false stops the load.
		if (now - RingtoneEditActivity.getLoadStartTimeOf(activity) > 100L) {
			RingtoneEditActivity.getProgressDialogOf(activity).setProgress(
					(int) (RingtoneEditActivity.getProgressDialogOf(activity).getMax() * fractionComplete));
			RingtoneEditActivity.setLoadStartTimeOf(activity, now);
		}
		return RingtoneEditActivity.isLoadingOf(activity);
	}
}
