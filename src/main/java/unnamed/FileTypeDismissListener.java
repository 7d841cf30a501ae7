package unnamed;

import android.content.DialogInterface;

import com.welbevex.media.voice.recorder.pro.SettingActivity;

/**
 * When the file-type dialog closes, the settings row shows the stored type again.
 */
public final class FileTypeDismissListener implements DialogInterface.OnDismissListener {
    private SettingActivity activity;

    public FileTypeDismissListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        SettingActivity.showFileType(this.activity);
    }
}
