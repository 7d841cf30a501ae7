/*
 * Does the per-tick UI work for RecordTimerTask on the main thread. It shows the elapsed time and
 * an estimated size from RecorderService.elapsedSeconds, then either stops the recording UI or
 * advances the counter.
 */
package unnamed;

import com.android.misoundrecorder.RecorderService;
import com.android.misoundrecorder.UtilsFun;
import com.welbevex.media.voice.recorder.pro.MainActivity;

final class TimerUiUpdater implements Runnable {
    private RecordTimerTask timerTask;
    TimerUiUpdater(RecordTimerTask task) {
        this.timerTask = task;
    }

    /**
     * Runs once per timer tick. RecorderService.elapsedSeconds is used as elapsed time and to estimate file
     * size.
     */
    @Override
    public void run() {
        MainActivity.getElapsedTimeView(timerTask.activity).setText("" + AppUtils.formatTime(RecorderService.elapsedSeconds));
        MainActivity.getFileSizeView(timerTask.activity).setText("" + MainActivity.formatFileSize(UtilsFun.getFileSize(MainActivity.getContextOf(timerTask.activity), RecorderService.elapsedSeconds)));
        // If recording is on but UtilsFun.folderIsExists reports false, the recording UI is
        // stopped, the clock is reset to 00:00, and elapsedSeconds is not incremented.
        if (RecorderService.isRecording() && !UtilsFun.folderIsExists()) {

            MainActivity.stopRecordingUi(timerTask.activity);
            MainActivity.getElapsedTimeView(timerTask.activity).setText("00:00");

        } else {
            MainActivity.updateStorageInfoFromUi(timerTask.activity);
            // The counter advances after it is displayed: a counter at 0 is shown as 0, then
            // becomes 1.
            RecorderService.elapsedSeconds++;
        }
    }
}
