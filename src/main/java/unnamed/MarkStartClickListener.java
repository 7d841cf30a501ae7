/*
 * While playback runs, moves the selection start to the current playing point and redraws the
 * editor. When nothing plays, a click does nothing.
 */
package unnamed;

import android.view.View;

import com.welbevex.media.voice.recorder.pro.ringdroid.RingtoneEditActivity;

public final class MarkStartClickListener implements View.OnClickListener {
    private RingtoneEditActivity activity;

    public MarkStartClickListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override public final void onClick(View v) {
        if (RingtoneEditActivity.isPlayingFor(activity)) {
            // The player position plus the range offset gives milliseconds in the file. The
            // waveform converts these to pixels, the unit the start position is kept in.
            RingtoneEditActivity.setStartPosOf(activity, RingtoneEditActivity.getWaveformOf(activity).millisecsToPixels(
                RingtoneEditActivity.getPlayerOf(activity).getCurrentPosition() + RingtoneEditActivity.getPlaybackOffsetOf(activity)));
            RingtoneEditActivity.updateDisplayOf(activity);
        }
    }
}
