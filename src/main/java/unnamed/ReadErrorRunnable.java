/*
 * MediaPlayerLoadThread posts this to the activity handler when preparing the player throws an
 * IOException. It shows the read_error string with that exception through showErrorOf.
 */
package unnamed;

import com.welbevex.media.voice.recorder.pro.R;
import com.welbevex.media.voice.recorder.pro.ringdroid.RingtoneEditActivity;

import java.io.IOException;

final class ReadErrorRunnable implements Runnable {
    private IOException exception;
    private MediaPlayerLoadThread thread;

    ReadErrorRunnable(MediaPlayerLoadThread thread, IOException exception) {
        this.thread = thread;
        this.exception = exception;
    }

    @Override
    public final void run() {
        // The activity comes from the thread's field, so this runnable holds no separate activity
        // reference.
        RingtoneEditActivity.showErrorOf(this.thread.activity, "ReadError", this.thread.activity.getResources().getText(R.string.read_error), this.exception);
    }
}
