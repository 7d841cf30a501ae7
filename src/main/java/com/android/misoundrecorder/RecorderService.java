/*
 * Records MP3 in the background: startRecording opens the microphone, a LAME encoder and the
 * output file, then a dedicated thread reads PCM blocks, encodes them and writes the frames until
 * the volatile running flag is cleared. stopAndSave clears that flag and joins the thread, which
 * flushes and closes everything itself. Failures found on the thread are handed back to the main
 * thread through mainHandler and end in finishWithError. Static fields carry the state the screens
 * share (path, recording flag, pause flags, elapsed time), and the static instance lets Recorder
 * stop the live service without an intent. A phone listener ends the recording when a call rings
 * or is answered.
 */
package com.android.misoundrecorder;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.welbevex.media.voice.recorder.pro.MainActivity;
import com.welbevex.media.voice.recorder.pro.R;

import de.sciss.jump3r.mp3.BitStream;
import de.sciss.jump3r.mp3.GainAnalysis;
import de.sciss.jump3r.mp3.GetAudio;
import de.sciss.jump3r.mp3.ID3Tag;
import de.sciss.jump3r.mp3.Lame;
import de.sciss.jump3r.mp3.LameGlobalFlags;
import de.sciss.jump3r.mp3.MPEGMode;
import de.sciss.jump3r.mp3.Parse;
import de.sciss.jump3r.mp3.Presets;
import de.sciss.jump3r.mp3.Quantize;
import de.sciss.jump3r.mp3.QuantizePVT;
import de.sciss.jump3r.mp3.Reservoir;
import de.sciss.jump3r.mp3.Takehiro;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mp3.VbrMode;
import de.sciss.jump3r.mp3.Version;
import de.sciss.jump3r.mpg.Common;
import de.sciss.jump3r.mpg.Interface;
import de.sciss.jump3r.mpg.MPGLib;

import unnamed.NotificationBuilder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Records MP3: reads the microphone with AudioRecord, encodes with LAME (jump3r) and writes the
 * frames to the file the Recorder chose. Also holds the recording state the screens share.
 * Started by intent with the int extra "action_type": 1 start (with the parameters), 2 stop,
 * 3 show the ongoing notification again.
 */
public class RecorderService extends Service {

    public static final String ACTION_TYPE = "action_type";
    public static final int ACTION_START_RECORDING = 1;
    public static final int ACTION_STOP_RECORDING = 2;
    public static final int ACTION_SHOW_NOTIFICATION = 3;

    /**
     * startRecording reads these extras and falls back to mono, 44100 Hz, 128 kbps, quality 5 and
     * gain 1.0 when one is missing.
     */
    public static final String EXTRA_PATH = "path";
    public static final String EXTRA_CHANNEL = "channel";
    public static final String EXTRA_SAMPLE_RATE = "sample_rate";
    public static final String EXTRA_BIT_RATE = "bit_rate";
    public static final String EXTRA_QUALITY = "quality";
    public static final String EXTRA_GAIN = "gain";

    /** Local broadcast the record screen listens to (RecordingStateReceiver). */
    public static final String RECORDER_SERVICE_BROADCAST_NAME = "com.android.misoundrecorder.broadcast";
    /** Global broadcasts also sent by the WAV recording thread. */
    public static final String BROADCAST_STOP = "com.welbevex.media.voice.recorder.pro.broadcast";
    public static final String BROADCAST_CONFLICT = "com.welbevex.media.voice.recorder.pro.broadcast.conflict";

    /**
     * Both the ongoing foreground notification and the "stopped" notice use this id, so the notice
     * replaces the ongoing one and removeNotification clears either.
     */
    public static final int NOTIFICATION_ID = 623432388;

    /**
     * Sent as the "error_code" extra of the local broadcast; ERROR_MIC_OCCUPIED also selects
     * BROADCAST_CONFLICT, and any other code selects BROADCAST_STOP.
     */
    public static final int ERROR_MIC_OCCUPIED = 1;
    public static final int ERROR_WRITE = 2;

    /** Recording states kept in STATE_RECORDING. */
    public static final int STATE_START = 0;
    public static final int STATE_PAUSE = 1;
    public static final int STATE_STOP = 2;
    /**
     * recordLoop reads this and FLAG_ON_PAUSE_STATE on every pass; this class never writes either
     * of them, so pausing is driven entirely from outside.
     */
    public static int STATE_RECORDING = STATE_START;
    public static boolean FLAG_ON_PAUSE_STATE = false;

    /** Elapsed seconds of the current recording, advanced by the screen's timer. */
    public static int elapsedSeconds = 0;

    public static boolean isCantCalFreeSpace = false;
    public static boolean isStartCut = false;

    /** The app folder on the removable card (card root + file_path string), or null. */
    public static String pathExtSDCard;
    public static String pathLocationTemp;
    public static String storageMemory = "";
    public static String storageMemorySDCard = "";
    public static String storageTime = "";
    public static String storageTimeSDCard = "";

    /**
     * Recorder sets the path and the flag before it starts the service, so screens can read them
     * at once; startRecording sets them again from the intent.
     */
    private static String filePath = "";
    private static volatile boolean recording = false;
    /**
     * Set in onCreate and cleared in onDestroy only when it still points at this service, so the
     * static stopRecording reaches the live instance or does nothing.
     */
    private static RecorderService instance;

    private Handler mainHandler;
    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener;
    private AudioRecord audioRecord;
    private Mp3Encoder encoder;
    private OutputStream out;
    private Thread recordThread;
    /**
     * Written on the main thread and polled by the recording thread, which is why it is volatile;
     * it becomes true only after microphone, encoder and file are all open.
     */
    private volatile boolean running = false;

    public static String getFilePath() {
        return filePath;
    }

    public static void setFilePath(String path) {
        filePath = path;
    }

    public static boolean isRecording() {
        return recording;
    }

    public static void setRecording(boolean isRecording) {
        recording = isRecording;
    }

    public static void removeNotification(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }

    /** Stops the running MP3 recording and waits until its file is complete. */
    public static void stopRecording(Context context) {
        if (instance != null) {
            instance.stopAndSave();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mainHandler = new Handler(Looper.getMainLooper());
        phoneStateListener = new CallListener();
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Without the phone-state permission this throws; the catch keeps the service working,
            // only without stopping for calls.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (SecurityException e) {
            Log.w("RecorderService", "no phone state permission", e);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing or unknown action falls through and does nothing;
        // START_NOT_STICKY keeps the system from restarting the service with a null intent after
        // it is killed.
        int action = intent == null ? 0 : intent.getIntExtra(ACTION_TYPE, 0);
        if (action == ACTION_START_RECORDING) {
            startRecording(intent);
        } else if (action == ACTION_STOP_RECORDING) {
            stopAndSave();
        } else if (action == ACTION_SHOW_NOTIFICATION && running) {
            showRecordingNotification();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // The listener is removed first so no call event can start another stopAndSave while the
        // service is being torn down.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        // Finishes the file if the service is destroyed while still recording; when nothing runs,
        // the wasRunning check makes this a no-op.
        stopAndSave();
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void startRecording(Intent intent) {
        // A second start while recording is ignored, so its parameters are never applied.
        if (running) {
            return;
        }
        String path = intent.getStringExtra(EXTRA_PATH);
        int channelCfg = intent.getIntExtra(EXTRA_CHANNEL, AudioFormat.CHANNEL_IN_MONO);
        int sampleRate = intent.getIntExtra(EXTRA_SAMPLE_RATE, 44100);
        int channels = channelCfg == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
        setFilePath(path);
        setRecording(true);
        int bufferSize;
        try {
            // At least a tenth of a second per read, in whole sample frames.
            int frameSize = channels * 2;
            // The buffer is the larger of the platform minimum and a tenth of a second; the next
            // line rounds it up to whole frames, e.g. 11025 Hz mono gives 2205 bytes, rounded to
            // 2206.
            bufferSize = Math.max(AudioRecord.getMinBufferSize(sampleRate, channelCfg, AudioFormat.ENCODING_PCM_16BIT),
                    sampleRate * frameSize / 10);
            bufferSize = (bufferSize + frameSize - 1) / frameSize * frameSize;
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelCfg,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            audioRecord.startRecording();
        } catch (RuntimeException e) {
            // An uninitialised AudioRecord throws IllegalStateException: the microphone is busy.
            Log.e("RecorderService", "cannot start the microphone", e);
            // The AudioRecord may already exist when startRecording throws, so it is released
            // before the error is reported.
            releaseAudioRecord();
            finishWithError(ERROR_MIC_OCCUPIED);
            return;
        }
        try {
            // The encoder throws IllegalArgumentException for rates or bit rates LAME rejects; the
            // RuntimeException catch reports that as ERROR_WRITE, like a file that cannot be
            // opened.
            encoder = new Mp3Encoder(sampleRate, channels, intent.getIntExtra(EXTRA_BIT_RATE, 128),
                    intent.getIntExtra(EXTRA_QUALITY, 5), intent.getFloatExtra(EXTRA_GAIN, 1.0f));
            out = new FileOutputStream(path);
        } catch (IOException | RuntimeException e) {
            Log.e("RecorderService", "cannot open " + path, e);
            releaseAudioRecord();
            finishWithError(ERROR_WRITE);
            return;
        }
        running = true;
        // startForeground runs before the thread starts, so the service is in the foreground
        // during the whole recording.
        showRecordingNotification();
        sendLocal(new Intent(RECORDER_SERVICE_BROADCAST_NAME).putExtra("is_recording", true));
        // Sized in 16-bit samples; bufferSize is a multiple of the frame size, so every full read
        // holds whole frames, e.g. 8820 bytes at 44100 Hz mono become 4410 shorts.
        final short[] buffer = new short[bufferSize / 2];
        recordThread = new Thread(new Runnable() {
            @Override
            public void run() {
                recordLoop(buffer);
            }
        }, "mp3-recorder");
        recordThread.start();
    }

    /** Runs on the recording thread until running is cleared or an error ends it. */
    private void recordLoop(short[] buffer) {
        int error = 0;
        // Sized by LAME's worst case of 1.25 bytes per input sample plus 7200, e.g. 4410 samples
        // give 5512 + 7200 = 12712 bytes, so one encode call never overruns it.
        byte[] mp3 = new byte[(int) (1.25 * buffer.length) + 7200];
        boolean first = true;
        try {
            while (running) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read <= 0) {
                    // Only the very first read treats zero or a negative result as a busy
                    // microphone; later, zero is retried and a negative value ends the recording
                    // as a write error.
                    if (first) {
                        throw new MicOccupiedException("mic occupied by another app");
                    }
                    if (read < 0) {
                        throw new IOException("microphone read error " + read);
                    }
                    continue;
                }
                first = false;
                // While paused the microphone is still drained, but nothing is encoded or written.
                if (STATE_RECORDING == STATE_PAUSE || FLAG_ON_PAUSE_STATE) {
                    continue;
                }
                // read counts interleaved shorts, not frames; the encoder divides by the channel
                // count itself.
                int bytes = encoder.encode(buffer, read, mp3);
                if (bytes < 0) {
                    throw new IOException("mp3 encoder error " + bytes);
                }
                out.write(mp3, 0, bytes);
                postVisualizer(buffer, read);
            }
            // Reached only when the loop ends because running was cleared; on an exception the
            // remaining frames are not flushed, but finally still closes the file and encoder.
            int bytes = encoder.flush(mp3);
            if (bytes > 0) {
                out.write(mp3, 0, bytes);
            }
            out.flush();
        } catch (MicOccupiedException e) {
            Log.e("RecorderService", "microphone busy", e);
            error = ERROR_MIC_OCCUPIED;
        } catch (IOException e) {
            Log.e("RecorderService", "write error", e);
            error = ERROR_WRITE;
        } finally {
            // The thread owns the stream, encoder and AudioRecord, and frees all of them here on
            // every exit path, so stopAndSave only has to wait for it.
            try {
                out.close();
            } catch (IOException ignored) {
            }
            encoder.close();
            releaseAudioRecord();
        }
        // An error is reported only when no stop was requested meanwhile; clearing running here
        // makes a later stopAndSave find nothing running and leave the cleanup to finishWithError.
        if (error != 0 && running) {
            running = false;
            final int code = error;
            // finishWithError is posted to the main thread, where startRecording also calls it
            // directly.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    finishWithError(code);
                }
            });
        }
    }

    private void postVisualizer(short[] samples, int count) {
        // The samples are copied into little-endian byte pairs because the next read overwrites
        // the shared buffer before the posted task runs.
        final byte[] bytes = new byte[count * 2];
        for (int i = 0; i < count; i++) {
            bytes[i * 2] = (byte) (samples[i] & 255);
            bytes[i * 2 + 1] = (byte) ((samples[i] >> 8) & 255);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity activity = MainActivity.getInstance();
                if (activity != null && activity.visualizer != null) {
                    activity.updateVisualizer(bytes);
                }
            }
        });
    }

    /** Ends the recording, waits for the encoder thread to finish the file, and stops the service. */
    private void stopAndSave() {
        // Capturing the flag before clearing it makes only the first of several calls (stop
        // intent, call, onDestroy) send the broadcast and stop the service.
        boolean wasRunning = running;
        running = false;
        if (recordThread != null) {
            try {
                // Blocks the caller, normally the main thread, for up to five seconds while the
                // thread flushes and closes the file; after a timeout the thread reference is
                // dropped anyway.
                recordThread.join(5000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            recordThread = null;
        }
        if (wasRunning) {
            setRecording(false);
            stopForeground(true);
            sendLocal(new Intent(RECORDER_SERVICE_BROADCAST_NAME).putExtra("is_recording", false));
            stopSelf();
        }
    }

    /**
     * After a microphone or write failure: clears the state, posts the "stopped" notification
     * (unless the keep-notification setting is on) and tells the screen through the same
     * broadcasts the WAV recording thread uses.
     */
    private void finishWithError(int code) {
        setRecording(false);
        // Called when recording never started or the thread already cleared running; it stops the
        // service itself because stopAndSave would see nothing running.
        stopForeground(true);
        if (!SoundRecorderPreferenceActivity.getKeepNotification(this)) {
            Intent ni = new Intent(this, MainActivity.class);
            ni.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pi = PendingIntent.getActivity(this, 0, ni, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification n = new NotificationBuilder(this).setContentIntent(pi)
                    .setSmallIcon(R.drawable.recordhot_48)
                    .setTicker(getString(R.string.notification_stopped))
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.notification_stopped)).build();
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, n);
        }
        sendLocal(new Intent(RECORDER_SERVICE_BROADCAST_NAME).putExtra("error_code", code));
        // This global broadcast goes out in addition to the local one; the error code decides
        // whether it is the conflict or the stop action.
        sendBroadcast(new Intent(code == ERROR_MIC_OCCUPIED ? BROADCAST_CONFLICT : BROADCAST_STOP));
        stopSelf();
    }

    private void showRecordingNotification() {
        // Also serves ACTION_SHOW_NOTIFICATION: calling startForeground again with the same id
        // re-posts the notification.
        startForeground(NOTIFICATION_ID, recordingNotification(this));
    }

    /** The ongoing "recording" notification (both formats); a tap returns to the record screen. */
    public static Notification recordingNotification(Context context) {
        Intent ni = new Intent(context, MainActivity.class);
        ni.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pi = PendingIntent.getActivity(context, 0, ni, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification n = new NotificationBuilder(context).setContentIntent(pi)
                .setSmallIcon(R.drawable.recordhot_48)
                .setTicker(context.getString(R.string.notification_recording))
                .setWhen(System.currentTimeMillis())
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notification_recording)).build();
        // Ongoing and no-clear flags keep the user from swiping it away while recording.
        n.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        return n;
    }

    private void releaseAudioRecord() {
        if (audioRecord != null) {
            try {
                // stop is called only while recording, and an IllegalStateException from an
                // uninitialised record is ignored, so release always runs and the field becomes
                // null.
                if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    audioRecord.stop();
                }
            } catch (IllegalStateException ignored) {
            }
            audioRecord.release();
            audioRecord = null;
        }
    }

    private void sendLocal(Intent intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /** A call rings or is answered while recording: save what was recorded and tell the screen. */
    private final class CallListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Any non-idle state (ringing or off-hook) ends a running recording; the running check
            // makes repeated call events harmless.
            if (state != TelephonyManager.CALL_STATE_IDLE && running) {
                stopAndSave();
                sendLocal(new Intent(RECORDER_SERVICE_BROADCAST_NAME).putExtra("is_imcoming_call", true));
            }
        }
    }

    /** LAME (jump3r) set up for constant bit rate, fed with 16-bit PCM. */
    static final class Mp3Encoder {
        private final Lame lame = new Lame();
        private final LameGlobalFlags gfp;
        private final int channels;
        private int[] left = new int[0];
        private int[] right = new int[0];

        Mp3Encoder(int sampleRate, int channels, int bitRate, int quality, float gain) {
            this.channels = channels;
            // Module wiring as jump3r's own encoder front end does it.
            GetAudio gaud = new GetAudio();
            GainAnalysis ga = new GainAnalysis();
            BitStream bs = new BitStream();
            Presets p = new Presets();
            QuantizePVT qupvt = new QuantizePVT();
            Quantize qu = new Quantize();
            VBRTag vbr = new VBRTag();
            Version ver = new Version();
            ID3Tag id3 = new ID3Tag();
            Reservoir rv = new Reservoir();
            Takehiro tak = new Takehiro();
            Parse parse = new Parse();
            MPGLib mpg = new MPGLib();
            Interface intf = new Interface();
            Common common = new Common();
            lame.setModules(ga, bs, p, qupvt, qu, vbr, ver, id3, mpg);
            bs.setModules(ga, mpg, ver, vbr);
            id3.setModules(bs, ver);
            p.setModules(lame);
            qu.setModules(bs, rv, qupvt, tak);
            qupvt.setModules(tak, rv, lame.enc.psy);
            rv.setModules(bs);
            tak.setModules(qupvt);
            vbr.setModules(lame, bs, ver);
            gaud.setModules(parse, mpg);
            parse.setModules(ver, id3, p);
            mpg.setModules(intf, common);
            intf.setModules(vbr, common);

            gfp = lame.lame_init();
            gfp.num_channels = channels;
            gfp.in_samplerate = sampleRate;
            gfp.out_samplerate = sampleRate;
            // Mono input is encoded as MONO and stereo as joint stereo.
            gfp.mode = channels == 1 ? MPEGMode.MONO : MPEGMode.JOINT_STEREO;
            // Constant bit rate: brate sets the kbps of every frame.
            gfp.VBR = VbrMode.vbr_off;
            gfp.brate = bitRate;
            gfp.quality = quality;
            // LAME multiplies the input by this factor, so 1.0 leaves the level unchanged.
            gfp.scale = gain;
            // No VBR/Xing header and, below, no automatic ID3 tag are written, so the file is only
            // the frames the loop writes.
            gfp.bWriteVbrTag = false;
            id3.id3tag_init(gfp);
            gfp.write_id3tag_automatic = false;
            // Negative means LAME rejected the combination of parameters; the exception reaches
            // startRecording's catch.
            if (lame.lame_init_params(gfp) < 0) {
                throw new IllegalArgumentException("unsupported MP3 parameters " + sampleRate + " Hz " + bitRate + " kbps");
            }
        }

        /** Encodes count interleaved samples; returns the number of MP3 bytes written to out. */
        int encode(short[] pcm, int count, byte[] out) {
            // Example: a stereo read of 4410 shorts is 2205 frames; any leftover odd short would
            // be dropped.
            int frames = count / channels;
            // The channel arrays only grow and are reused across calls to avoid allocating on
            // every read.
            if (left.length < frames) {
                left = new int[frames];
                right = new int[frames];
            }
            for (int i = 0; i < frames; i++) {
                // Shifting by 16 moves each 16-bit sample into the full int range
                // lame_encode_buffer_int takes; for mono, channels - 1 is 0, so both arrays get
                // the same sample.
                left[i] = pcm[i * channels] << 16;
                right[i] = pcm[i * channels + channels - 1] << 16;
            }
            return lame.lame_encode_buffer_int(gfp, left, right, frames, out, 0, out.length);
        }

        int flush(byte[] out) {
            return lame.lame_encode_flush(gfp, out, 0, out.length);
        }

        void close() {
            lame.lame_close(gfp);
        }
    }
}
