package com.welbevex.media.voice.recorder.pro.wav;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.android.misoundrecorder.RecorderService;

import java.util.Timer;

import unnamed.AudioRecorder;
import unnamed.CallStateListener;
import unnamed.RecordingThread;

/**
 * Records WAV: runs an AudioRecorder with its RecordingThread, which writes <path>.temp and
 * renames it to <path>.wav when the recording ends. Started by intent; the static methods are
 * what the record screen calls.
 */
public class WAVRecordService extends Service {

    public static final String EXTRA_ACTION = "wav_action";
    public static final int ACTION_START = 1;
    public static final String EXTRA_PATH = "path";
    public static final String EXTRA_CHANNEL = "channel";
    public static final String EXTRA_SAMPLE_RATE = "sample_rate";

    private static WAVRecordService instance;
    /** The .wav name of the current or last recording. */
    private static String filePath = "";

    public AudioRecorder wavRecorder;
    private TelephonyManager telephonyManager;
    private PhoneStateListener callStateListener;

    public static WAVRecordService getInstance() {
        return instance;
    }

    public static String getFilePath() {
        return filePath;
    }

    public static void setOutputPath(String path) {
        filePath = path;
    }

    /**
     * Starts recording into pathNoExt + ".wav". The path and the recording flag are set at once;
     * the service itself starts asynchronously.
     */
    public static void startRecording(Context context, String pathNoExt, int channelCfg, int sampleRate) {
        filePath = pathNoExt + ".wav";
        RecorderService.setRecording(true);
        Intent intent = new Intent(context, WAVRecordService.class);
        intent.putExtra(EXTRA_ACTION, ACTION_START);
        intent.putExtra(EXTRA_PATH, pathNoExt);
        intent.putExtra(EXTRA_CHANNEL, channelCfg);
        intent.putExtra(EXTRA_SAMPLE_RATE, sampleRate);
        context.startService(intent);
    }

    public static void pauseRecording(Context context) {
        if (instance != null && instance.wavRecorder != null) {
            instance.wavRecorder.state.compareAndSet(2, 3);
        }
    }

    public static void resumeRecording(Context context) {
        if (instance != null && instance.wavRecorder != null) {
            instance.wavRecorder.state.compareAndSet(3, 2);
        }
    }

    /** Ends the recording, waits until the thread has renamed .temp to .wav, and stops the service. */
    public static void stopRecording(Context context) {
        RecorderService.setRecording(false);
        if (instance != null) {
            instance.stopWav();
            instance.stopSelf();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        callStateListener = new CallStateListener(this);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A stop that came while this start was pending has set the recording flag off: it wins.
        if (intent != null && intent.getIntExtra(EXTRA_ACTION, 0) == ACTION_START && RecorderService.isRecording()) {
            startWav(intent.getStringExtra(EXTRA_PATH), intent.getIntExtra(EXTRA_CHANNEL, AudioFormat.CHANNEL_IN_MONO),
                    intent.getIntExtra(EXTRA_SAMPLE_RATE, 44100));
        }
        return START_NOT_STICKY;
    }

    private void startWav(String pathNoExt, int channelCfg, int sampleRate) {
        if (wavRecorder != null && wavRecorder.recordThread != null && wavRecorder.recordThread.isAlive()) {
            return;
        }
        filePath = pathNoExt + ".wav";
        AudioRecorder recorder = new AudioRecorder(this);
        recorder.filePath = filePath;
        recorder.sampleRate = sampleRate;
        recorder.channelCount = channelCfg == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
        recorder.timer = new Timer();
        recorder.state.set(2);
        wavRecorder = recorder;
        recorder.recordThread = new RecordingThread(recorder, pathNoExt + ".temp", 2, sampleRate, channelCfg,
                AudioFormat.ENCODING_PCM_16BIT, recorder.maxFileSize);
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(RecorderService.NOTIFICATION_ID, RecorderService.recordingNotification(this));
        recorder.recordThread.start();
    }

    private void stopWav() {
        if (wavRecorder == null) {
            return;
        }
        Thread thread = wavRecorder.recordThread;
        // Only a recording still running is stopped here; a thread that already ended on a failure
        // has left its "stopped" notification (same id) in place.
        boolean running = thread != null && thread.isAlive();
        wavRecorder.stop();
        if (running) {
            try {
                thread.join(5000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            RecorderService.removeNotification(this);
        }
    }

    @Override
    public void onDestroy() {
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        stopWav();
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
