package unnamed;

import android.view.View;

import com.welbevex.media.voice.recorder.pro.SettingActivity;

public final class SettingsActionClickListener implements View.OnClickListener {
    private SettingActivity activity;

    public SettingsActionClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(View view) {
        // All the work is in SettingActivity.showQualityDialog. This only forwards the click.
        SettingActivity.showQualityDialog(this.activity);
    }
}
