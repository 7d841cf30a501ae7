package unnamed;

import android.view.View;

import com.welbevex.media.voice.recorder.pro.FilePlayActivity;

/**
 * Blinks the play/pause button while playback is paused: each run flips its visibility and
 * schedules the next run after the update interval.
 */
public final class PauseBlinkRunnable implements Runnable {
    private FilePlayActivity activity;

    public PauseBlinkRunnable(FilePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // While the button is hidden, the surrounding layout still takes the taps.
        if (FilePlayActivity.getPlayPauseButton(activity).isShown()) {
            FilePlayActivity.getPlayPauseButton(activity).setVisibility(View.GONE);
            FilePlayActivity.getPlayPauseLayout(activity).setEnabled(true);
        } else {
            FilePlayActivity.getPlayPauseButton(activity).setVisibility(View.VISIBLE);
            FilePlayActivity.getPlayPauseLayout(activity).setEnabled(false);
        }
        FilePlayActivity.getBlinkHandler(activity).postDelayed(FilePlayActivity.getBlinkRunnable(activity), FilePlayActivity.getBlinkInterval(activity));
    }
}
