/*
 * Receives recorder broadcasts for MainActivity and acts on one extra per intent. It updates the
 * recorder state, records an error code, or stops and saves on an incoming call.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.misoundrecorder.Recorder;
import com.welbevex.media.voice.recorder.pro.MainActivity;

public final class RecordingStateReceiver extends BroadcastReceiver {
    private MainActivity activity;

    public RecordingStateReceiver(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final synchronized void onReceive(Context context, Intent intent) {
        // The default is true, so only an is_recording extra that reads false marks the recorder
        // idle. For example, is_recording=true gives RECORDING_STATE.
        boolean isRecording = true;
        if (intent != null) {
            if (intent.hasExtra("is_recording")) {
                if (!intent.getBooleanExtra("is_recording", false)) {
                    isRecording = false;
                }
                MainActivity.getRecorder(this.activity).setState(isRecording ? Recorder.RECORDING_STATE : Recorder.IDLE_STATE);
            } else if (intent.hasExtra("error_code")) {
                MainActivity.getRecorder(this.activity).setError(intent.getIntExtra("error_code", 0));
            } else if (intent.hasExtra("is_imcoming_call")) {
                MainActivity.stopAndSave(this.activity);
                // The timer is cancelled after stop and save, so the recording is stopped first.
                MainActivity.cancelUpdateTimer(this.activity);
            }
        }
    }
}
