package unnamed;

import android.view.View;

import com.welbevex.media.voice.recorder.pro.ringdroid.RingtoneEditActivity;

public final class RewindClickListener implements View.OnClickListener {
    private RingtoneEditActivity activity;

    public RewindClickListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override public final void onClick(View v) {
        if (RingtoneEditActivity.isPlayingFor(activity)) {
            // Jumps back 5000 ms in the file (player position plus the range offset), clamped at the
            // playback start. At 3200 ms with a start of 1000, 3200 - 5000 = -1800 becomes 1000.
            int newPos = RingtoneEditActivity.getPlayerOf(activity).getCurrentPosition() + RingtoneEditActivity.getPlaybackOffsetOf(activity) - 5000;
            if (newPos < RingtoneEditActivity.getPlaybackStartOf(activity))
                newPos = RingtoneEditActivity.getPlaybackStartOf(activity);
            RingtoneEditActivity.getPlayerOf(activity).seekTo(newPos - RingtoneEditActivity.getPlaybackOffsetOf(activity));
        } else {
            // When not playing, focus moves to the start marker and the activity is told directly.
            RingtoneEditActivity.getStartMarkerOf(activity).requestFocus();
            activity.onMarkerFocusGained(RingtoneEditActivity.getStartMarkerOf(activity));
        }
    }
}
