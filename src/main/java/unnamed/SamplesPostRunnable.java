/*
 * Runs on the UI thread and converts one buffer of recorded shorts into little-endian bytes for
 * the main activity's visualizer.
 */
package unnamed;

import com.welbevex.media.voice.recorder.pro.MainActivity;

final class SamplesPostRunnable implements Runnable {
  private RecordingThread recordingThread;
  private short[] samples;

  SamplesPostRunnable(RecordingThread recordingThread, short[] samples) {
    this.recordingThread = recordingThread;
    this.samples = samples;
  }

  @Override public final void run() {
    MainActivity.getInstance()
        .updateVisualizer(
            RecordingThread.toByteArray(samples, false));
  }
}
