/*
 * Reacts to a choice in a settings dialog's file-type radio group. The MP3 button stores extension
 * code 0 and the WAV button stores 1, each through SoundRecorderPreferenceActivity.setExtension.
 * The matching icon is then shown on the settings screen.
 */
package unnamed;

import android.app.Dialog;
import android.widget.RadioGroup;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.welbevex.media.voice.recorder.pro.R;
import com.welbevex.media.voice.recorder.pro.SettingActivity;

public final class FileTypeRadioListener implements RadioGroup.OnCheckedChangeListener {
    private SettingActivity settingsActivity;
    private Dialog dialog;

    public FileTypeRadioListener(SettingActivity settingsActivity, Dialog dialog) {
        this.settingsActivity = settingsActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rad_button_file_type_mp3) {
            SoundRecorderPreferenceActivity.setExtension(this.settingsActivity.context, 0);
            this.settingsActivity.fileTypeIcon.setImageResource(R.drawable.ic_type_mp3);
        }

        if (checkedId == R.id.rad_button_file_type_wav) {
            SoundRecorderPreferenceActivity.setExtension(this.settingsActivity.context, 1);
            this.settingsActivity.fileTypeIcon.setImageResource(R.drawable.ic_type_wav);
        }

        // The dialog is dismissed for every checked id. If the id matches neither button, no
        // setting or icon changes.
        this.dialog.dismiss();
    }
}
