/*
 * Connects the player screen's seek bar to the media service. At both the start and the end of a
 * touch, the bar's progress is sent as command 5 and passed to applyProgressPosition.
 */
package unnamed;

import android.widget.SeekBar;

import com.welbevex.media.voice.recorder.pro.FilePlayActivity;
import com.welbevex.media.voice.recorder.pro.mediaplayer.ServiceMediaPlayer;

public final class PlaybackSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private FilePlayActivity activity;

    public PlaybackSeekBarListener(FilePlayActivity activity) {
        this.activity = activity;
    }

    /**
     * Progress changes during a drag are ignored, so only the position at touch start and touch
     * end reaches the service.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // intentionally empty
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        ServiceMediaPlayer.sendCommand(FilePlayActivity.getPlayerActivity(activity), null, 5, seekBar.getProgress());
        FilePlayActivity.applyProgressPosition(activity, seekBar.getProgress());
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        ServiceMediaPlayer.sendCommand(FilePlayActivity.getPlayerActivity(activity), null, 5, seekBar.getProgress());
        FilePlayActivity.applyProgressPosition(activity,seekBar.getProgress());
    }

}
