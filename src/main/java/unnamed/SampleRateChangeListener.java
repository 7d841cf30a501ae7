/*
 * Handles the sample-rate choice in a settings dialog. It maps the checked radio id to 11025,
 * 16000, 22050 or 44100 Hz, saves that rate, refreshes the quality summary and closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.widget.RadioGroup;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.welbevex.media.voice.recorder.pro.R;
import com.welbevex.media.voice.recorder.pro.SettingActivity;

public final class SampleRateChangeListener implements RadioGroup.OnCheckedChangeListener {
    private SettingActivity activity;
    private Dialog dialog;

    public SampleRateChangeListener(SettingActivity settingActivity, Dialog dialog) {
        this.activity = settingActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // The checks are independent, but a radio group reports one checked id, so at most one
        // rate is saved. An unknown id saves nothing.
        if (checkedId == R.id.rad_button_frame_rate_11kHz) {
            SoundRecorderPreferenceActivity.setSampleRate(this.activity, 11025);
        }
        if (checkedId == R.id.rad_button_frame_rate_16kHz) {
            SoundRecorderPreferenceActivity.setSampleRate(this.activity, 16000);
        }
        if (checkedId == R.id.rad_button_frame_rate_22kHz) {
            SoundRecorderPreferenceActivity.setSampleRate(this.activity, 22050);
        }
        if (checkedId == R.id.rad_button_frame_rate_44kHz) {
            SoundRecorderPreferenceActivity.setSampleRate(this.activity, 44100);
        }
        // The summary is refreshed after the save, so it shows the new rate. For example, the
        // 22kHz button stores 22050 before the text is rebuilt.
        this.activity.qualityText.setText(SoundRecorderPreferenceActivity.showQuality(this.activity));
        // The dialog closes on every change, even when no rate matched, so a single pick ends the
        // dialog.
        this.dialog.dismiss();
    }
}
