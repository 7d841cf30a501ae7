package unnamed;

import com.ringdroid.RingdroidEditActivity;

public final class FocusFieldUpdater implements Runnable{
	// Outer instance
    private RingdroidEditActivity activity;

    public FocusFieldUpdater(RingdroidEditActivity edit) {
            activity = edit;
    }

    @Override
    public final void run() {
            if (RingdroidEditActivity.getStartPos(activity) != RingdroidEditActivity.getLastStartPos(activity) &&
                            !RingdroidEditActivity.getStartTextView(activity).hasFocus()) {
                    RingdroidEditActivity.getStartTextView(activity).setText(RingdroidEditActivity.formatTime(activity, RingdroidEditActivity.getStartPos(activity)));
                    RingdroidEditActivity.setLastStartPos(activity, RingdroidEditActivity.getStartPos(activity));
            }

            if (RingdroidEditActivity.getEndPos(activity) != RingdroidEditActivity.getLastEndPos(activity) &&
                            !RingdroidEditActivity.getEndTextView(activity).hasFocus()) {
                    RingdroidEditActivity.getEndTextView(activity).setText(RingdroidEditActivity.formatTime(activity, RingdroidEditActivity.getEndPos(activity)));
                    RingdroidEditActivity.setLastEndPos(activity, RingdroidEditActivity.getEndPos(activity));
            }
            RingdroidEditActivity.getUpdateHandler(activity).postDelayed(RingdroidEditActivity.getUpdateRunnable(activity), 100);
    }
}
