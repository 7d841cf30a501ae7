/*
 * Toggles the mini player in the recording list, choosing the action from whether the media
 * service reports playing.
 */
package unnamed;

import android.view.View;

import com.welbevex.media.voice.recorder.pro.ListFileActivity;
import com.welbevex.media.voice.recorder.pro.R;
import com.welbevex.media.voice.recorder.pro.mediaplayer.ServiceMediaPlayer;

public final class PlayPauseListener implements View.OnClickListener {
    private ListFileActivity activity;

    public PlayPauseListener(ListFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // When playing, command 2 is sent and the button shows the play image. Otherwise command 3
        // is sent and the playback controls are shown.
        if (ServiceMediaPlayer.isPlaying()) {
            ServiceMediaPlayer.sendCommand(ListFileActivity.getContext(activity), null, 2, -1);
            ListFileActivity.getPlayPauseButton(activity).setImageResource(R.drawable.button_play_mini);
        } else {
            ServiceMediaPlayer.sendCommand(ListFileActivity.getContext(activity), null, 3, -1);
            ListFileActivity.showPlaybackControls(activity);
        }
    }
}
