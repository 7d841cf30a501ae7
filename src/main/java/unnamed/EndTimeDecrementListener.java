/*
 * Click handler that lowers the end time in the end text field by 0.01 seconds, with a floor of
 * zero. It stores the result as the end position in waveform pixels, rewrites the field and
 * refreshes the activity.
 */
package unnamed;

import android.view.View;

import com.welbevex.media.voice.recorder.pro.ringdroid.RingtoneEditActivity;

public final class EndTimeDecrementListener implements View.OnClickListener {
    private RingtoneEditActivity activity;

    public EndTimeDecrementListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Any exception, such as text that is not a number, is swallowed, and positions stay
        // unchanged.
        try {
            double value = Double.parseDouble(RingtoneEditActivity.getEndTextViewOf(this.activity).getText().toString()) - 0.01;
            // Example: text 0.00 gives -0.01, which is clamped to 0.0.
            double seconds = value < 0.0D ? 0.0D : value;
            RingtoneEditActivity.setEndPosOf(this.activity, RingtoneEditActivity.getWaveformOf(this.activity).secondsToPixels(seconds));
            // String.format may use a comma for the decimal separator, and the replace restores a
            // dot so the next parseDouble can read it.
            RingtoneEditActivity.getEndTextViewOf(this.activity).setText(String.format("%.2f", Double.valueOf(seconds)).replace(",", "."));
            RingtoneEditActivity.updateTimeLabelOf(this.activity);
            RingtoneEditActivity.updateDisplayOf(this.activity);
        } catch (Exception e) {
        }
    }
}
