/*
 * Wraps one call to FilePlayActivity.refreshElapsedTime for the held activity as a Runnable, so it
 * can be posted or scheduled wherever a Runnable is accepted.
 */
package unnamed;

import com.welbevex.media.voice.recorder.pro.FilePlayActivity;

public final class ElapsedTimeRunnable implements Runnable {
	private FilePlayActivity activity;

	public ElapsedTimeRunnable(FilePlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		FilePlayActivity.refreshElapsedTime(this.activity);
	}
}
