package unnamed;

import com.welbevex.media.voice.recorder.pro.ringdroid.RingtoneEditActivity;

/**
 * Runnable that updates the start and end time fields of the audio editor
 * (See {@link RingtoneEditActivity}) and posts the editor's update runnable again after 200 ms.
 *
 */
public final class TimeFieldUpdater implements Runnable {
    private RingtoneEditActivity activity;

    public TimeFieldUpdater(RingtoneEditActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void run() {
		// A field is rewritten only while its text view lacks focus, so typed input is not
		// overwritten, and the stored value is updated with it.
		if (RingtoneEditActivity.getStartPosOf(activity) != RingtoneEditActivity.getPreviewStartOf(activity)) {
			if (!RingtoneEditActivity.getStartTextViewOf(activity).hasFocus()) {
				RingtoneEditActivity.getStartTextViewOf(activity).setText(RingtoneEditActivity.formatTimeOf(activity, RingtoneEditActivity.getStartPosOf(activity)));
				RingtoneEditActivity.setPreviewStartOf(activity, RingtoneEditActivity.getStartPosOf(activity));
			}
		}

		// As with the start, a focused end field is skipped and compared again on the next run.
		if (RingtoneEditActivity.getEndPosOf(activity) != RingtoneEditActivity.getSeekTargetOf(activity)) {
			if (!RingtoneEditActivity.getEndTextViewOf(activity).hasFocus()) {
				RingtoneEditActivity.getEndTextViewOf(activity).setText(RingtoneEditActivity.formatTimeOf(activity, RingtoneEditActivity.getEndPosOf(activity)));
				RingtoneEditActivity.setSeekTargetOf(activity, RingtoneEditActivity.getEndPosOf(activity));
			}
		}
		// Posts the getTimeFieldUpdaterOf runnable after 200 ms on every run, whether or not either
		// field changed.
		RingtoneEditActivity.getHandlerOf(activity).postDelayed(RingtoneEditActivity.getTimeFieldUpdaterOf(activity), 200L);
	}
}
