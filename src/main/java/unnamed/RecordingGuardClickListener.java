package unnamed;

import android.view.View;

import com.android.misoundrecorder.RecorderService;
import com.welbevex.media.voice.recorder.pro.SettingActivity;

public final class RecordingGuardClickListener implements View.OnClickListener {
    private SettingActivity activity;

    public RecordingGuardClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(View view) {
        // Taps while a recording is in progress are ignored, so the guard never opens
        // mid-recording.
        if (!RecorderService.isRecording()) {
            SettingActivity.showRecordingGuard(this.activity);
        }
    }
}
