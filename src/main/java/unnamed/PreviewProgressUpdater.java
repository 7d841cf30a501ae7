/*
 * Runnable that wraps RingtoneEditActivity.updateProgressFor, so the call can be scheduled
 * wherever a Runnable is accepted.
 */
package unnamed;

import com.welbevex.media.voice.recorder.pro.ringdroid.RingtoneEditActivity;

public final class PreviewProgressUpdater implements Runnable {
    private RingtoneEditActivity activity;

    public PreviewProgressUpdater(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        RingtoneEditActivity.updateProgressFor(this.activity);

    }
}
