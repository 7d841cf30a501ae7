/*
 * Moves mini-player playback 10000 back from the media service's current position, then sends that
 * position as command 5 and shows it as progress.
 */
package unnamed;

import android.view.View;

import com.welbevex.media.voice.recorder.pro.ListFileActivity;
import com.welbevex.media.voice.recorder.pro.mediaplayer.ServiceMediaPlayer;

public final class SeekBackwardListener implements View.OnClickListener {
    private ListFileActivity activity;

    public SeekBackwardListener(ListFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int pos = ServiceMediaPlayer.getCurrentPosition() - 10000;
        // The position is clamped at 0. For example, at 4000 the result would be -6000, so 0 is
        // sent instead.
        if (pos < 0) {
            pos = 0;
        }
        ServiceMediaPlayer.sendCommand(ListFileActivity.getContext(activity), null, 5, pos);
        ListFileActivity.showProgress(activity, pos);
    }
}
