/*
 * Ties a SeekBar to the stored microphone gain: each progress value is turned into a scale by
 * MicroAudjustActivity.progressToScale, saved through SoundRecorderPreferenceActivity.setScale
 * with the activity as context, and then shown again.
 */
package unnamed;

import android.widget.SeekBar;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.welbevex.media.voice.recorder.pro.MicroAudjustActivity;

/**
 * Stores the gain as the slider moves, so the next MP3 recording uses it.
 */
public final class MicroGainChangeListener implements SeekBar.OnSeekBarChangeListener {
    private MicroAudjustActivity activity;

    public MicroGainChangeListener(MicroAudjustActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so progress set by code is saved the same way as a drag by the
        // user.
        SoundRecorderPreferenceActivity.setScale(this.activity, MicroAudjustActivity.progressToScale(progress));
        MicroAudjustActivity.showGain(this.activity);
    }

    /**
     * Touch start and stop need no work, because every value along the drag is already saved.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
