package unnamed;

import com.ringdroid.RingdroidEditActivity;

final class FinishLoadRunnable implements Runnable{
    // Outer instance
	private FileLoadThread loadThread;

    FinishLoadRunnable(FileLoadThread loadThread) {
    	this.loadThread = loadThread;
    }

    @Override
    public final void run() {
    	RingdroidEditActivity.onLoadFinished(loadThread.activity);
    }
}
