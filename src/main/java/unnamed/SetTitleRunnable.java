package unnamed;

import com.ringdroid.RingdroidEditActivity;

final class SetTitleRunnable implements Runnable{
    // Outer instance
	private FileLoadThread loadThread;

    SetTitleRunnable(FileLoadThread loadThread) {
    		this.loadThread = loadThread;
    }

    @Override
    public final void run() {
            RingdroidEditActivity.getErrorTextView(loadThread.activity).setText(RingdroidEditActivity.getErrorMessage(loadThread.activity));
    }
}
