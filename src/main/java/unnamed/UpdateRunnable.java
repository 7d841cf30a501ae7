package unnamed;

import com.welbevex.media.voice.recorder.pro.ringdroid.RingtoneEditActivity;

/**
 * Wraps updateProgressFor so it can be posted or scheduled as a Runnable.
 */
public final class UpdateRunnable implements Runnable {
    private RingtoneEditActivity activity;

    public UpdateRunnable(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        RingtoneEditActivity.updateProgressFor(this.activity);

    }
}
