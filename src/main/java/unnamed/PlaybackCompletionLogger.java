package unnamed;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * Listener that logs the completion of playback and records the time it happened.
 *
 */
final class PlaybackCompletionLogger implements MediaPlayer.OnCompletionListener {
	/* (non-Javadoc)
	 * @see android.media.MediaPlayer.OnCompletionListener#onCompletion(android.media.MediaPlayer)
	 */
	@Override
	public final synchronized void onCompletion(MediaPlayer player) {
		Log.i("RingtoneMaker", "Got callback");
		// A static field, so the time is shared by every player. The synchronized lock is only
		// this listener instance.
		EditorPlaybackInfo.completionTime = System.currentTimeMillis();
	}
}
