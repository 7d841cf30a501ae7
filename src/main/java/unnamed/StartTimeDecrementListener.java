/*
 * Click handler that lowers the start time in the start text field by 0.01 seconds, with a floor
 * of zero. It stores the result as the start position in waveform pixels, rewrites the field, then
 * calls updateTimeLabelOf and updateDisplayOf.
 */
package unnamed;

import android.view.View;

import com.welbevex.media.voice.recorder.pro.ringdroid.RingtoneEditActivity;

public final class StartTimeDecrementListener implements View.OnClickListener {

    private RingtoneEditActivity activity;

    public StartTimeDecrementListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Any exception, such as text that is not a number, is swallowed, and the start position
        // is left as it was.
        try {
            double value = Double.parseDouble(RingtoneEditActivity.getStartTextViewOf(this.activity).getText().toString()) - 0.01;
            // Example: text 0.00 gives -0.01, which is clamped to 0.0.
            double seconds = value < 0.0D ? 0.0D : value;
            RingtoneEditActivity.setStartPosOf(this.activity, RingtoneEditActivity.getWaveformOf(this.activity).secondsToPixels(seconds));
            // Replacing a locale comma with a dot keeps the text readable by the next parseDouble.
            RingtoneEditActivity.getStartTextViewOf(this.activity).setText(String.format("%.2f", Double.valueOf(seconds)).replace(",", "."));
            RingtoneEditActivity.updateTimeLabelOf(this.activity);
            RingtoneEditActivity.updateDisplayOf(this.activity);
        } catch (Exception e) {
        }
    }
}
