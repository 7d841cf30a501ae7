package unnamed;

import com.ringdroid.RingdroidEditActivity;

final class ShowLoadErrorRunnable implements Runnable{
    // Outer instance
	private FileLoadThread loadThread;
	
    private final String err;

    ShowLoadErrorRunnable(FileLoadThread loadThread, String err) {
    		this.loadThread = loadThread;
            this.err = err;
    }

    @Override
    public final void run() {
            RingdroidEditActivity.showLoadError(loadThread.activity, new Exception(), err);
    }
}
