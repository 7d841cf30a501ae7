package com.android.misoundrecorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchSettingsProbeTest {
    @Test
    public void probe() {
        int[] cfgs = {AudioFormat.CHANNEL_IN_MONO, AudioFormat.CHANNEL_IN_STEREO};
        for (int cfg : cfgs) {
            try {
                int min = AudioRecord.getMinBufferSize(44100, cfg, AudioFormat.ENCODING_PCM_16BIT);
                AudioRecord r = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, cfg, AudioFormat.ENCODING_PCM_16BIT, Math.max(min, 17640));
                r.startRecording();
                System.out.println("PROBE cfg=" + cfg + " min=" + min + " state=" + r.getState());
            } catch (Throwable t) {
                System.out.println("PROBE cfg=" + cfg + " " + t);
            }
        }
    }
}
