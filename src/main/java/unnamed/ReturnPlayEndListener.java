/*
 * Completion callback that can chain a second segment through playSubsetAltOf. With restart true,
 * it marks the second segment active, clears the playing state, and plays from the start marker to
 * the maximum position. With restart false, it resets playback.
 */
package unnamed;

import android.media.MediaPlayer;

import com.welbevex.media.voice.recorder.pro.ringdroid.RingtoneEditActivity;

public final class ReturnPlayEndListener implements MediaPlayer.OnCompletionListener {
    private RingtoneEditActivity activity;
    private boolean restart;

    public ReturnPlayEndListener(RingtoneEditActivity activity, boolean restart) {
        this.activity = activity;
        this.restart = restart;
    }

    @Override
    public final synchronized void onCompletion(MediaPlayer player) {
        if (restart) {
            // Set before the new segment starts, so the seek bar treats positions as offsets
            // within the second segment.
            RingtoneEditActivity.getPlaybackStateOf(this.activity).onSecondSegment = true;
            RingtoneEditActivity.clearPlayingOf(this.activity, false);
            // Cleared before the call, so the chained segment is passed false and no further
            // segment follows it.
            RingtoneEditActivity.getPlaybackStateOf(this.activity).secondSegmentFollows = false;
            RingtoneEditActivity.playSubsetAltOf(this.activity, RingtoneEditActivity.getPlaybackStateOf(this.activity).secondSegmentFollows, 0, RingtoneEditActivity.getStartPosOf(this.activity), RingtoneEditActivity.getMaxPositionOf(this.activity));
        } else {
            RingtoneEditActivity.resetPlaybackFor(this.activity);
        }

    }
}
