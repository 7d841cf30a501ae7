package unnamed;

import android.content.DialogInterface;

import com.welbevex.media.voice.recorder.pro.ringdroid.RingtoneEditActivity;

/**
 * Listener for a dialog cancel or cancel button.
 *
 */
public final class LoadCancelListener implements DialogInterface.OnCancelListener {
	private RingtoneEditActivity activity;
	
	/**
	 * Handles cancel events only; the loading flag it clears is what LoadProgressListener
	 * returns from onProgress.
	 */
	public LoadCancelListener (RingtoneEditActivity activity) {
		this.activity = activity;
	}
	
	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnCancelListener#onCancel(android.content.DialogInterface)
	 */
	@Override
	public final void onCancel(DialogInterface dialog) {
		// Cancel the operation by flipping
		// the flag that keeps us looping.
		RingtoneEditActivity.clearLoadingOf(activity, false);
	}
}
