/*
 * Click handler for plain playback. It resets playback only when a preview is playing, clears the
 * preview flag, then plays from the start marker.
 */
package unnamed;

import android.view.View;

import com.welbevex.media.voice.recorder.pro.ringdroid.RingtoneEditActivity;

public final class PlayFromStartListener implements View.OnClickListener {
    private RingtoneEditActivity activity;

    public PlayFromStartListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A running non-preview playback is not reset here.
        if (RingtoneEditActivity.isPlayingFor(this.activity) && RingtoneEditActivity.isPreviewPlayingFor(this.activity)) {
            RingtoneEditActivity.resetPlaybackFor(this.activity);
        }

        RingtoneEditActivity.setPreviewPlayingOf(this.activity, false);
        RingtoneEditActivity.playFromOf(this.activity, RingtoneEditActivity.getStartPosOf(this.activity));
    }
}
