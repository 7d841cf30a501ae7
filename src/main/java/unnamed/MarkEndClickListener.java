/*
 * While playback is running, a click moves the end marker to the current playback point in
 * waveform pixels, then redraws and resets playback. When nothing is playing, the click has no
 * effect.
 */
package unnamed;

import android.view.View;

import com.welbevex.media.voice.recorder.pro.ringdroid.RingtoneEditActivity;

public final class MarkEndClickListener implements View.OnClickListener {
    private RingtoneEditActivity activity;

    public MarkEndClickListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (RingtoneEditActivity.isPlayingFor(this.activity)) {
            // The player position plus the playback offset becomes the end position. For example,
            // 4000 + 1000 passes 5000.
            RingtoneEditActivity.setEndPosOf(this.activity, RingtoneEditActivity.getWaveformOf(this.activity).millisecsToPixels(RingtoneEditActivity.getPlayerOf(this.activity).getCurrentPosition() + RingtoneEditActivity.getPlaybackOffsetOf(this.activity)));
            RingtoneEditActivity.updateDisplayOf(this.activity);
            // Called last, so the end position has already been read from the player and stored
            // before playback is reset.
            RingtoneEditActivity.resetPlaybackFor(this.activity);
        }
    }
}
