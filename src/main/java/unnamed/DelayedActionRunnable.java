package unnamed;

import com.welbevex.media.voice.recorder.pro.FilePlayActivity;

public final class DelayedActionRunnable implements Runnable {
	private FilePlayActivity activity;

	public DelayedActionRunnable(FilePlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		FilePlayActivity.refreshElapsedTime(this.activity);
	}
}
