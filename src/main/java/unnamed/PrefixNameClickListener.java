/*
 * Opens PrefixNameActivity for a result from settings, handing it the current prefix value.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.welbevex.media.voice.recorder.pro.PrefixNameActivity;
import com.welbevex.media.voice.recorder.pro.SettingActivity;

public final class PrefixNameClickListener implements View.OnClickListener {
    private SettingActivity activity;

    public PrefixNameClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, PrefixNameActivity.class);
        // prefixValue is read at click time, so the screen gets the value as it is then, not as it
        // was when the listener was built.
        intent.putExtra("value_timer", this.activity.prefixValue);
        // Request code 9999 identifies this result in SettingActivity. The current prefixValue is
        // passed under "value_timer".
        this.activity.startActivityForResult(intent, 9999);
    }
}
