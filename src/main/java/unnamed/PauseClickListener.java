package unnamed;

import android.view.View;

import com.android.misoundrecorder.RecorderService;
import com.welbevex.media.voice.recorder.pro.MainActivity;

/**
 * The pause button and its layout: pauses a running recording, or resumes a paused one.
 */
public final class PauseClickListener implements View.OnClickListener {
    private MainActivity activity;

    public PauseClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!RecorderService.isRecording()) {
            return;
        }
        if (RecorderService.STATE_RECORDING == RecorderService.STATE_PAUSE) {
            MainActivity.resumeRecording(activity);
        } else {
            MainActivity.pauseRecording(activity);
        }
    }
}
