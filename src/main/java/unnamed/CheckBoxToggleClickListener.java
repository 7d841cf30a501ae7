/*
 * Flips the keep-screen-on checkbox when the view this listener is attached to is clicked.
 */
package unnamed;

import android.view.View;

import com.welbevex.media.voice.recorder.pro.SettingActivity;

public final class CheckBoxToggleClickListener implements View.OnClickListener {
    private SettingActivity activity;

    public CheckBoxToggleClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(View view) {
        // setChecked fires the checkbox's own change listener, if one is set, which handles any
        // saving.
        this.activity.keepScreenOnBox.setChecked(!this.activity.keepScreenOnBox.isChecked());
    }
}
