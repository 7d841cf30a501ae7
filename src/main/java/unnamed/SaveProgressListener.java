package unnamed;

import com.ringdroid.RingdroidEditActivity;

public final class SaveProgressListener implements ProgressCallback{
	// Outer instance
    private RingdroidEditActivity activity;

    public SaveProgressListener(RingdroidEditActivity edit) {
            activity = edit;
    }

    @Override
    public final boolean onProgress(double fractionComplete) {
            long now = RingdroidEditActivity.getNowTime(activity);
            if (now - RingdroidEditActivity.getLastUpdateTime(activity) > 100) {
                    RingdroidEditActivity.getProgressDialog(activity).setProgress(
                            (int)(RingdroidEditActivity.getProgressDialog(activity).getMax() * fractionComplete));
                    RingdroidEditActivity.setLastUpdateTime(activity, now);
            }
            return RingdroidEditActivity.shouldStop(activity);
    }
}
