/*
 * Sets the ringtone editor's mode to 2 on click, then refreshes the editor through static helpers
 * of RingtoneEditActivity; the clicked view is not used.
 */
package unnamed;

import android.view.View;

import com.welbevex.media.voice.recorder.pro.ringdroid.RingtoneEditActivity;

/**
 * Switches to edit mode 2. Buttons and label refresh first, then playback resets.
 */
public final class DuplicateSelectionModeListener implements View.OnClickListener {
    private RingtoneEditActivity activity;

    public DuplicateSelectionModeListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The mode is stored before the refresh calls, so all three of them run after the change
        // is in place.
        RingtoneEditActivity.setEditModeOf(this.activity, 2);
        RingtoneEditActivity.updateModeButtonsOf(this.activity);
        RingtoneEditActivity.updateTimeLabelOf(this.activity);
        RingtoneEditActivity.resetPlaybackFor(this.activity);
    }
}
