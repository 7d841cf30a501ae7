/*
 * Watches edits to the start and end time fields. For whichever field has focus, it parses the
 * text as seconds, converts it to waveform pixels and stores it as the start or end position. The
 * end value is capped at getMaxPositionOf. The time label is updated after every edit.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.welbevex.media.voice.recorder.pro.ringdroid.RingtoneEditActivity;

public final class TimeTextWatcher implements TextWatcher {
    private RingtoneEditActivity activity;

    public TimeTextWatcher(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // The focus check picks the field being typed in, so text set from code in an unfocused
        // field does not move a marker.
        if (RingtoneEditActivity.getStartTextViewOf(this.activity).hasFocus()) {
            try {
                // Partial input such as - or . throws NumberFormatException, which is caught,
                // leaving the start position unchanged.
                RingtoneEditActivity.setStartPosOf(this.activity, RingtoneEditActivity.getWaveformOf(this.activity).secondsToPixels(Double.parseDouble(RingtoneEditActivity.getStartTextViewOf(this.activity).getText().toString())));
                RingtoneEditActivity.updateDisplayOf(this.activity);
            } catch (NumberFormatException e) {
            }
        }

        if (RingtoneEditActivity.getEndTextViewOf(this.activity).hasFocus()) {
            try {
                // Example: typing 99 when the waveform is shorter sets the end to the maximum
                // position rather than beyond it.
                if (RingtoneEditActivity.getMaxPositionOf(this.activity) < RingtoneEditActivity.getWaveformOf(this.activity).secondsToPixels(Double.parseDouble(RingtoneEditActivity.getEndTextViewOf(this.activity).getText().toString()))) {
                    RingtoneEditActivity.setEndPosOf(this.activity, RingtoneEditActivity.getMaxPositionOf(this.activity));
                } else {
                    // The text is parsed again here. Within range, the end is the typed seconds
                    // converted to pixels.
                    RingtoneEditActivity.setEndPosOf(this.activity, RingtoneEditActivity.getWaveformOf(this.activity).secondsToPixels(Double.parseDouble(RingtoneEditActivity.getEndTextViewOf(this.activity).getText().toString())));
                }

                RingtoneEditActivity.updateDisplayOf(this.activity);
            } catch (NumberFormatException e) {
            }
        }

        // Runs after both blocks, even when parsing failed or neither field has focus.
        RingtoneEditActivity.updateTimeLabelOf(this.activity);
    }
}
