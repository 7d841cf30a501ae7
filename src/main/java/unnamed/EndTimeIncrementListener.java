/*
 * Click handler that raises the end time in the end text field by 0.01 seconds. It applies the new
 * value only if it stays within the waveform's maximum position, then rewrites the field and
 * refreshes the activity.
 */
package unnamed;

import android.view.View;

import com.welbevex.media.voice.recorder.pro.ringdroid.RingtoneEditActivity;

public final class EndTimeIncrementListener implements View.OnClickListener {


    private RingtoneEditActivity activity;

    public EndTimeIncrementListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Any exception, such as text that is not a number, is swallowed, and the end position
        // stays unchanged.
        try {
            double value = Double.parseDouble(RingtoneEditActivity.getEndTextViewOf(this.activity).getText().toString()) + 0.01D;
            double seconds = value < 0.0D ? 0.0D : value;
            // If the new time in pixels is past getMaxPositionOf, the click does nothing: neither
            // the position nor the text changes.
            if (RingtoneEditActivity.getMaxPositionOf(this.activity) >= RingtoneEditActivity.getWaveformOf(this.activity).secondsToPixels(seconds)) {
                RingtoneEditActivity.setEndPosOf(this.activity, RingtoneEditActivity.getWaveformOf(this.activity).secondsToPixels(seconds));
                // The comma is replaced with a dot so that parseDouble can read the text on the
                // next click.
                RingtoneEditActivity.getEndTextViewOf(this.activity).setText(String.format("%.2f", Double.valueOf(seconds)).replace(",", "."));
                RingtoneEditActivity.updateTimeLabelOf(this.activity);
                RingtoneEditActivity.updateDisplayOf(this.activity);
            }
        } catch (Exception e) {
        }
    }
}
