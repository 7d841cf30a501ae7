/*
 * Opens MicroAudjustActivity from the settings screen with an explicit intent that carries no
 * extras and asks for no result.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.welbevex.media.voice.recorder.pro.MicroAudjustActivity;
import com.welbevex.media.voice.recorder.pro.SettingActivity;

public final class MicroAdjustClickListener implements View.OnClickListener {
    private SettingActivity activity;

    public MicroAdjustClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, MicroAudjustActivity.class);
        this.activity.startActivity(intent);
    }
}
