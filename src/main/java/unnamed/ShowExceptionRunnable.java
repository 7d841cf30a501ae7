package unnamed;

import com.welbevex.media.voice.recorder.pro.R;
import com.ringdroid.RingdroidEditActivity;

final class ShowExceptionRunnable implements Runnable{
    // Outer instance
	private FileLoadThread loadThread;
	
    private final Exception e;
    
    ShowExceptionRunnable(FileLoadThread loadThread, Exception e) {
    		this.loadThread = loadThread;
            this.e = e;
    }

    @Override
    public final void run() {
            RingdroidEditActivity.showLoadError(loadThread.activity, e, loadThread.activity.getResources().getText(R.string.read_error));
    }
}
