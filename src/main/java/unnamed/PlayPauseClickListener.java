package unnamed;

import android.view.View;

import com.welbevex.media.voice.recorder.pro.FilePlayActivity;
import com.welbevex.media.voice.recorder.pro.R;
import com.welbevex.media.voice.recorder.pro.mediaplayer.ServiceMediaPlayer;

/**
 * Playing: pause (command 2). Stopped: play the current file again. Paused or finished: resume
 * (command 3).
 */
public final class PlayPauseClickListener implements View.OnClickListener {
    private FilePlayActivity activity;

    public PlayPauseClickListener(FilePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (ServiceMediaPlayer.isPlaying()) {
            ServiceMediaPlayer.sendCommand(FilePlayActivity.getPlayerActivity(activity), null, 2, -1);
            FilePlayActivity.setPaused(activity, true);
            // The pause icon blinks while paused.
            FilePlayActivity.applyPlayState(activity, 0);
        } else if (ServiceMediaPlayer.isStopped) {
            // The service's started message (1) refreshes title, duration and buttons.
            FilePlayActivity.setPaused(activity, false);
            activity.playFile(FilePlayActivity.currentPath);
        } else {
            ServiceMediaPlayer.sendCommand(FilePlayActivity.getPlayerActivity(activity), null, 3, -1);
            FilePlayActivity.setPaused(activity, false);
            FilePlayActivity.applyPlayState(activity, 1);
            FilePlayActivity.getPlayPauseButton(activity).setImageResource(R.drawable.btn_pause);
            // Completion disabled it.
            FilePlayActivity.getSkipForwardButton(activity).setEnabled(true);
        }
    }
}
