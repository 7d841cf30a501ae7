package unnamed;

import android.view.View;

import com.android.misoundrecorder.RecorderService;
import com.welbevex.media.voice.recorder.pro.SettingActivity;

public final class FileTypeClickListener implements View.OnClickListener {
    private SettingActivity activity;

    public FileTypeClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(View view) {
        // Taps while a recording is in progress are ignored, so the dialog never opens
        // mid-recording.
        if (!RecorderService.isRecording()) {
            SettingActivity.showFileTypeDialog(this.activity);
        }
    }
}
