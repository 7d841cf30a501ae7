/*
 * Saves the keep-screen-on preference whenever its compound button changes, passing the new
 * checked state straight through to SoundRecorderPreferenceActivity.
 */
package unnamed;

import android.widget.CompoundButton;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.welbevex.media.voice.recorder.pro.SettingActivity;

public final class KeepScreenOnChangeListener implements CompoundButton.OnCheckedChangeListener {
    private SettingActivity activity;

    public KeepScreenOnChangeListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // If this listener is set on keepScreenOnBox, a toggle from CheckBoxToggleClickListener
        // goes through setChecked and is saved here too.
        SoundRecorderPreferenceActivity.setKeepScreenOn(this.activity, isChecked);
    }
}
