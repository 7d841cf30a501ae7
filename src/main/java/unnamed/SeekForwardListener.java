/*
 * Moves mini-player playback 10000 forward from the media service's current position, then sends
 * that position as command 5 and shows it as progress.
 */
package unnamed;

import android.view.View;

import com.welbevex.media.voice.recorder.pro.ListFileActivity;
import com.welbevex.media.voice.recorder.pro.mediaplayer.ServiceMediaPlayer;

public final class SeekForwardListener implements View.OnClickListener {
    private ListFileActivity activity;

    public SeekForwardListener(ListFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int pos = ServiceMediaPlayer.getCurrentPosition() + 10000;
        // The position is clamped at the duration. For example, at 55000 of a 60000 duration,
        // 65000 becomes 60000.
        if (pos > ServiceMediaPlayer.getDuration()) {
            pos = ServiceMediaPlayer.getDuration();
        }
        ServiceMediaPlayer.sendCommand(ListFileActivity.getContext(activity), null, 5, pos);
        ListFileActivity.showProgress(activity, pos);
    }
}
