/*
 * Holds the shared settings and state for a microphone recording. RecordingThread reads `state`
 * and writes it back while it records, and the UI side drives it. In `state`, 2 means recording
 * and 3 means paused. The thread sets -1 when it stops and -2 when it fails. `stop()` ends a
 * session by setting -1 and dropping the timer and thread references.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

public class AudioRecorder {
    public static final String TAG = AudioRecorder.class.getSimpleName();
    public int sampleRate = 44100;
    public int bitsPerSample = 16;
    public int channelCount = 2;
    /**
     * Read and written by both the UI thread and RecordingThread, so it is atomic. The loop keeps
     * running only while this holds 2 or 3.
     */
    public AtomicInteger state = new AtomicInteger(0);
    public String filePath;
    public long lowStorageThreshold = 24479000L;
    public long maxFileSize = 2147483648L;
    public RecordingThread recordThread;
    public Timer timer;
    public long elapsedMillis;
    public long pausedMillis;
    public TimerTask timerTask;

    Context context;

    public AudioRecorder(Context context) {
        this.context = context;
    }

    public RecordingThread getRecordThread() {
        return recordThread;
    }

    public Timer getTimer() {
        return timer;
    }

    /**
     * Does not join the thread. The recording loop sees -1 on its next check and exits. In state 2
     * or 3 `timer` must be non-null, or `cancel()` throws.
     */
    public final void stop() {
        if (!(this.state.get() == 3 || this.state.get() == 2)) {
            Log.w(TAG, "Audio recording is not in a paused or recording state.");
        } else {
            // Setting -1 before cancelling the timer makes the recording loop stop on its next
            // pass.
            this.state.getAndSet(-1);
            this.timer.cancel();
            this.timer = null;
            this.timerTask = null;
        }
        // Cleared in every case, even when the state check failed and only a warning was logged.
        this.recordThread = null;
    }
}
