/*
 * Click listener whose handler does nothing. The SettingActivity passed in is not kept.
 */
package unnamed;

import android.view.View;

import com.welbevex.media.voice.recorder.pro.SettingActivity;

public final class NoOpClickListener implements View.OnClickListener {
    public NoOpClickListener(SettingActivity settingActivity) {
    }

    @Override
    public final void onClick(View view) {
    }
}
