/*
 * MediaPlayer completion callback that calls resetPlaybackFor on the editor. Because it is
 * synchronized on this listener, overlapping completions run one at a time.
 */
package unnamed;

import android.media.MediaPlayer;

import com.welbevex.media.voice.recorder.pro.ringdroid.RingtoneEditActivity;

public final class PlaybackCompleteListener implements MediaPlayer.OnCompletionListener {

    private RingtoneEditActivity activity;

    public PlaybackCompleteListener(RingtoneEditActivity activity) {

        this.activity = activity;
    }

    @Override
    public final synchronized void onCompletion(MediaPlayer player) {
        RingtoneEditActivity.resetPlaybackFor(this.activity);
    }
}
