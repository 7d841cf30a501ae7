package com.android.misoundrecorder;

import android.content.Context;
import android.content.Intent;

import com.welbevex.media.voice.recorder.pro.wav.WAVRecordService;

import java.io.File;

/**
 * The screen's handle on an MP3 recording: starts RecorderService with the recording parameters
 * and stops it again. The file path is published at once through RecorderService.setFilePath.
 */
public class Recorder {

    /** Recorder states as reported by the service: 1 recording, 0 stopped. */
    public static final int IDLE_STATE = 0;
    public static final int RECORDING_STATE = 1;

    private Context context;
    private File sampleFile;
    private int state = IDLE_STATE;
    private int error;

    public Recorder(Context context) {
        this.context = context;
    }

    /**
     * Starts an MP3 recording into <save folder>/<fileName><ext>. fileName is the bare file name.
     * maxFileSize is not enforced by the encoder (-1 = none); isOgg is not supported and must be
     * false. Exceptions (for example an unwritable folder) reach the caller.
     */
    public boolean startRecording(String fileName, String ext, long maxFileSize, int channelCfg, int sampleRate,
                                  int bitRate, int quality, float gain, boolean isOgg) {
        if (isOgg) {
            throw new IllegalArgumentException("OGG recording is not supported");
        }
        File folder = new File(SoundRecorderPreferenceActivity.getChangSavePath(context));
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IllegalStateException("cannot create " + folder);
        }
        sampleFile = new File(folder, fileName + ext);
        RecorderService.setFilePath(sampleFile.getAbsolutePath());
        RecorderService.setRecording(true);
        Intent intent = new Intent(context, RecorderService.class);
        intent.putExtra(RecorderService.ACTION_TYPE, RecorderService.ACTION_START_RECORDING);
        intent.putExtra(RecorderService.EXTRA_PATH, sampleFile.getAbsolutePath());
        intent.putExtra(RecorderService.EXTRA_CHANNEL, channelCfg);
        intent.putExtra(RecorderService.EXTRA_SAMPLE_RATE, sampleRate);
        intent.putExtra(RecorderService.EXTRA_BIT_RATE, bitRate);
        intent.putExtra(RecorderService.EXTRA_QUALITY, quality);
        intent.putExtra(RecorderService.EXTRA_GAIN, gain);
        context.startService(intent);
        state = RECORDING_STATE;
        return true;
    }

    public File sampleFile() {
        return sampleFile;
    }

    /** Stops and finishes the MP3 file; does nothing when no MP3 recording runs. */
    public void stopRecording() {
        RecorderService.stopRecording(context);
        state = IDLE_STATE;
    }

    /** Cancels the WAV recorder's duration timer, when a WAV recording still has one. */
    public void stopTimerWav() {
        WAVRecordService service = WAVRecordService.getInstance();
        if (service != null && service.wavRecorder != null && service.wavRecorder.timer != null) {
            service.wavRecorder.timer.cancel();
        }
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setError(int error) {
        this.error = error;
    }
}
