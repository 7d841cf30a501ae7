/*
 * Timer task that moves each tick onto the UI thread by posting a TimerUiUpdater, which reads the
 * activity field.
 */
package unnamed;

import com.welbevex.media.voice.recorder.pro.MainActivity;

import java.util.TimerTask;

public final class RecordTimerTask extends TimerTask {
    final MainActivity activity;
    public RecordTimerTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new TimerUiUpdater(this));
    }
}
