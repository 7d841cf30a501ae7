/*
 * Click handler that either skips playback forward or, when nothing is playing, moves focus to the
 * end marker.
 */
package unnamed;

import android.view.View;

import com.welbevex.media.voice.recorder.pro.ringdroid.RingtoneEditActivity;

public final class FastForwardClickListener implements View.OnClickListener {
    private RingtoneEditActivity activity;

    public FastForwardClickListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override public final void onClick(View v) {
        if (RingtoneEditActivity.isPlayingFor(activity)) {
            // Jumps ahead 5000 ms in the file, clamped at the playback end. At 9000 ms with an end of 12000,
            // 14000 becomes 12000.
            int newPos = RingtoneEditActivity.getPlayerOf(activity).getCurrentPosition() + RingtoneEditActivity.getPlaybackOffsetOf(activity) + 5000;
            if (newPos > RingtoneEditActivity.getPlaybackEndOf(activity))
                newPos = RingtoneEditActivity.getPlaybackEndOf(activity);
            // Subtracting the offset turns the file position back into a player position, because
            // the player counts from the start of the played range.
            RingtoneEditActivity.getPlayerOf(activity).seekTo(newPos - RingtoneEditActivity.getPlaybackOffsetOf(activity));
        } else {
            // With no playback, the button focuses the end marker and calls the same handler a
            // real focus change would.
            RingtoneEditActivity.getEndMarkerOf(activity).requestFocus();
            activity.onMarkerFocusGained(RingtoneEditActivity.getEndMarkerOf(activity));
        }
    }
}
