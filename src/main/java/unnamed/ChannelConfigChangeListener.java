/*
 * Saves the mono or stereo input channel chosen in a settings radio group, then refreshes the
 * quality summary text on SettingActivity.
 */
package unnamed;

import android.media.AudioFormat;
import android.widget.RadioGroup;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.welbevex.media.voice.recorder.pro.R;
import com.welbevex.media.voice.recorder.pro.SettingActivity;

public final class ChannelConfigChangeListener implements RadioGroup.OnCheckedChangeListener {
    private SettingActivity activity;

    public ChannelConfigChangeListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // The two checks are independent, but a radio group reports one checked id, so at most one
        // channel value is saved. Any other id saves nothing, yet still refreshes the summary.
        if (checkedId == R.id.rad_button_chanel_mono) {
            SoundRecorderPreferenceActivity.setChanelConfig(this.activity, AudioFormat.CHANNEL_IN_MONO);
        }
        if (checkedId == R.id.rad_button_chanel_stereo) {
            SoundRecorderPreferenceActivity.setChanelConfig(this.activity, AudioFormat.CHANNEL_IN_STEREO);
        }
        // The refresh runs after the save, so the text is built from the newly stored channel.
        this.activity.qualityText.setText(SoundRecorderPreferenceActivity.showQuality(this.activity));
    }
}
