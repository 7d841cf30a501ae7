package unnamed;

import com.welbevex.media.voice.recorder.pro.R;
import com.ringdroid.RingdroidEditActivity;

/** Loads the selected sound file in the background. */
public final class FileLoadThread extends Thread {
	// Outer instance
    RingdroidEditActivity activity;

    // Progress listener interface.
    private final ProgressCallback progressListener;

    public FileLoadThread(RingdroidEditActivity edit, ProgressCallback listener) {
            activity = edit;
            progressListener = listener;
    }

    @Override
    public final void run() {
            try {
                    // Load the sound file.
                    RingdroidEditActivity.setLoadResult(activity, SoundFileLoader.load(RingdroidEditActivity.getFile(activity).getAbsolutePath(), progressListener));
                    if (RingdroidEditActivity.getLoadResult(activity) == null) {
                            RingdroidEditActivity.getProgressDialog(activity).dismiss();
                            final String[] components = RingdroidEditActivity.getFile(activity).getName().toLowerCase().split("\\.");
                            final String err;
                            if (components.length < 2) {
                                    err = activity.getResources().getString(R.string.no_extension_error);
                            } else {
                                    err = activity.getResources().getString(R.string.bad_extension_error) + " " + components[components.length - 1];
                            }
                            Runnable runnable = new ShowLoadErrorRunnable(this, err);
                            RingdroidEditActivity.getUpdateHandler(activity).post(runnable);
                            return;
                    }
                    RingdroidEditActivity.setSoundFile(activity, new SoundFile(RingdroidEditActivity.getLoadResult(activity)));
            } catch (final Exception e) {
                    RingdroidEditActivity.getProgressDialog(activity).dismiss();
                    e.printStackTrace();
                    RingdroidEditActivity.setErrorMessage(activity, e.toString());
                    activity.runOnUiThread(new SetTitleRunnable(this));
                    Runnable runnable = new ShowExceptionRunnable(this, e);
                    RingdroidEditActivity.getUpdateHandler(activity).post(runnable);
                    return;
            }
            RingdroidEditActivity.getProgressDialog(activity).dismiss();
            if (RingdroidEditActivity.shouldStop(activity)) {
                    Runnable runnable = new FinishLoadRunnable(this);
                    RingdroidEditActivity.getUpdateHandler(activity).post(runnable);
            } else {
                    if (RingdroidEditActivity.isFinishOnLoad(activity)) {
                            activity.finish();
                    }
            }
    }
}
