/*
 * Saves the keep-notification preference whenever its compound button changes, passing the new
 * checked state straight through to SoundRecorderPreferenceActivity.
 */
package unnamed;

import android.widget.CompoundButton;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.welbevex.media.voice.recorder.pro.SettingActivity;

public final class KeepNotificationChangeListener implements CompoundButton.OnCheckedChangeListener {
    private SettingActivity activity;

    public KeepNotificationChangeListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The value is written on every change, including a change made in code through
        // setChecked.
        SoundRecorderPreferenceActivity.setKeepNotification(this.activity, isChecked);
    }
}
