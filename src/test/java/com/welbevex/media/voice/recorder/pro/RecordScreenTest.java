/*
 * Drives the main recording screen end to end under Robolectric. Each test clicks a real view,
 * takes the service intent the screen queued, and starts that service through a ServiceController,
 * then checks files on disk, screen text, dialogs, toasts and notifications. A ToneSource
 * installed as the AudioRecord source replaces the microphone, and its counters let tests poll
 * through await and awaitReads instead of fixed sleeps. Recorder state in RecorderService and
 * WAVRecordService is static and shared by every test, so setUp resets it and tearDown stops both
 * services and the screen timer. The start helpers stop the screen's own timer, so tick alone
 * advances the elapsed time.
 */
package com.welbevex.media.voice.recorder.pro;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.misoundrecorder.RecorderService;
import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.welbevex.media.voice.recorder.pro.wav.WAVRecordService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.AudioRecorder;
import unnamed.RecordingThread;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The record screen's jobs, each started from its button and run through the real listeners,
 * Recorder, RecorderService (MP3 with jump3r) and WAVRecordService (AudioRecorder +
 * RecordingThread). The services are driven as the host would: the intent the screen sent is
 * handed to Robolectric's service controller. The microphone is a test source (a 440 Hz tone).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RecordScreenTest {

    /**
     * Microphone stand-in: a tone, delivered a little faster than real time. Counts the reads the
     * recorder starts and tells whether one is in progress, so tests can wait on the recording
     * thread instead of sleeping. Past cap samples it holds each read while a recording runs.
     */
    static final class ToneSource implements ShadowAudioRecord.AudioRecordSource {
        /**
         * Total samples handed out across all reads. WAV tests compare 2 * delivered with the data
         * bytes, because each 16-bit mono sample takes two bytes.
         */
        final AtomicLong delivered = new AtomicLong();
        /**
         * Counts every call, including those that return 0 while busy or interrupted, so
         * awaitReads measures turns of the recording loop rather than amounts of audio.
         */
        final AtomicInteger reads = new AtomicInteger();
        /**
         * True only while readInShortArray runs; inPausePoll uses it to tell the sleep inside a
         * read from the recording thread's own pause sleep.
         */
        volatile boolean inRead;
        /**
         * 2205 samples is 50 ms at 44100 Hz; each read returns at most this many samples, whatever
         * buffer size the recorder asks for.
         */
        volatile int maxPerRead = 2205;
        /**
         * Once delivered reaches cap, further reads stall while RecorderService reports recording,
         * which fixes the amount of data a test gets (the low-space test uses 100).
         */
        volatile long cap = Long.MAX_VALUE;
        /**
         * When set, every read returns 0 at once without delivering anything; the busy-microphone
         * tests expect the recorder to report a conflict in that case.
         */
        volatile boolean busy;
        /**
         * Sample index carried across reads so the sine continues without a jump between buffers;
         * the very first sample is sin(0) = 0, which the WAV test checks.
         */
        private long phase;

        @Override
        public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
            // The flag goes up before the count rises, so an observer that sees the same count and
            // the flag down both before and after its check knows no read ran in between.
            inRead = true;
            reads.incrementAndGet();
            try {
                return read(buffer, offset, size);
            } finally {
                // Cleared in finally so the flag also drops on the early returns for busy and
                // interrupted reads.
                inRead = false;
            }
        }

        private int read(short[] buffer, int offset, int size) {
            // No samples and no delay: delivered and phase stay unchanged.
            if (busy) {
                return 0;
            }
            // Bounded both by the caller's buffer space and by maxPerRead.
            int n = Math.min(size, maxPerRead);
            try {
                // Sleeps half the real duration of n samples, with a 5 ms floor. For 2205 samples:
                // 2205 * 1000 / 44100 / 2 = 25 ms. With maxPerRead 2 the floor keeps the loop from
                // spinning.
                Thread.sleep(Math.max(5, n * 1000L / 44100 / 2));
                // Keeps the read open once the cap is reached, but only while recording, so
                // stopping the recording releases it. The check comes before samples are added, so
                // delivered can pass cap by up to one read minus one sample.
                while (delivered.get() >= cap && RecorderService.isRecording()) {
                    Thread.sleep(5);
                }
            } catch (InterruptedException e) {
                // An interrupted read delivers nothing and reports zero samples.
                return 0;
            }
            for (int i = 0; i < n; i++) {
                // Amplitude 8000 of the 32767 short range; the tone is always computed at 44100
                // Hz, whatever sample rate the recorder was opened with.
                buffer[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * phase++ / 44100));
            }
            // Counted only after the buffer is filled, so a test that sees the new total can rely
            // on the samples being in the buffer.
            delivered.addAndGet(n);
            return n;
        }
    }

    /**
     * Order matters: the permission-result tests pass result arrays aligned with this array, where
     * index 2 is RECORD_AUDIO, and assertArrayEquals compares the screen's request with it.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE};

    Application app;
    ActivityController<MainActivity> controller;
    MainActivity activity;
    ToneSource tone;
    /**
     * Null until startMp3 or a test builds the service from the screen's intent.
     */
    ServiceController<RecorderService> mp3Service;
    ServiceController<WAVRecordService> wavService;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted before the activity is built, so its creation already sees them.
        shadowOf(app).grantPermissions(PERMISSIONS);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // See setFreeBlocks: 1 << 19 blocks of 4096 bytes.
        setFreeBlocks(1 << 19); // 2 GiB
        tone = new ToneSource();
        // Installed before the activity and services exist, so every AudioRecord read in this test
        // reaches the tone.
        ShadowAudioRecord.setSource(tone);
        // These fields are static and live on from one test to the next in the same JVM; resetting
        // them gives each test a not-recording start state with no path and zero seconds.
        RecorderService.setRecording(false);
        RecorderService.setFilePath("");
        RecorderService.elapsedSeconds = 0;
        RecorderService.STATE_RECORDING = RecorderService.STATE_START;
        RecorderService.FLAG_ON_PAUSE_STATE = false;
        RecorderService.isCantCalFreeSpace = false;
        WAVRecordService.setOutputPath("");
        // setup() takes the activity through create, start and resume, so the screen is live
        // before a test clicks.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // Both services are stopped even when a test started only one or none, so no recording
        // thread carries into the next test.
        RecorderService.stopRecording(app);
        WAVRecordService.stopRecording(app);
        MainActivity.cancelUpdateTimer();
        // Runs whatever the stop calls posted to the main looper.
        idle();
    }

    static void setFreeBlocks(int blocks) {
        // ShadowStatFs uses 4096-byte blocks: the total is 1 << 20 blocks (4 GiB), and free and
        // available are both set to blocks. 1 << 19 gives 2 GiB, 100 gives 400 KiB.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, blocks, blocks);
    }

    static void idle() {
        // Runs only tasks that are due now; the looper clock does not advance, unlike
        // ShadowLooper.idleMainLooper with a duration.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Turns an interruption into a test failure.
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper's posted work until the condition holds; fails after 20 s. */
    static void await(String what, BooleanSupplier condition) {
        // A wall-clock deadline, because the recording threads run in real time. Idling on each
        // pass lets handlers those threads posted to the main looper run before the condition is
        // checked again.
        long deadline = System.currentTimeMillis() + 20000;
        // Idles once before the first check and again after each 5 ms sleep.
        for (idle(); !condition.getAsBoolean(); idle()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            sleep(5);
        }
    }

    /** Waits until the tone source has delivered n more reads than now. */
    void awaitReads(int n) {
        // The target is relative to the count now, so reads that already happened do not count.
        int target = tone.reads.get() + n;
        await(n + " reads", () -> tone.reads.get() >= target);
    }

    /** Threads of the screen's per-second timers (java.util.Timer) started by clicks. */
    final Set<Thread> screenTimers = new HashSet<>();

    static Set<Thread> timerThreads() {
        Set<Thread> timers = new HashSet<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its thread "Timer-" plus a number when no name is given.
            if (t.getName().startsWith("Timer-")) {
                timers.add(t);
            }
        }
        return timers;
    }

    static void join(Thread thread) {
        try {
            thread.join(20000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        assertFalse(thread + " still running", thread.isAlive());
    }

    void click(int id) {
        // The difference between the snapshots taken around the click is the set of timer threads
        // the click started; any other timer started in the same window would be collected too.
        Set<Thread> before = timerThreads();
        activity.findViewById(id).performClick();
        Set<Thread> after = timerThreads();
        after.removeAll(before);
        screenTimers.addAll(after);
        idle();
    }

    /** Cancels the screen's timer and waits until its thread has ended, so no late tick arrives. */
    void stopScreenTimer() {
        // cancel alone lets a running task finish; joining the threads makes sure no late tick
        // races the ticks the test runs by hand. join fails if a thread is still alive after 20 s.
        MainActivity.cancelUpdateTimer();
        for (Thread t : screenTimers) {
            join(t);
        }
        screenTimers.clear();
        // Delivers anything the last tick posted before the test goes on.
        idle();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int imageRes(ImageView view) {
        // The resource id the drawable was created from, compared with R.drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The last service intent of the given class the screen sent, draining the queue. */
    Intent startedService(Class<?> cls) {
        Intent found = null;
        // Drains the whole queue of started services and keeps the first intent of the requested
        // class in queue order; the rest are discarded, so a later call sees only starts made
        // after this one.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            if (i.getComponent().getClassName().equals(cls.getName()) && found == null) {
                found = i;
            }
        }
        assertNotNull("no " + cls.getSimpleName() + " started", found);
        return found;
    }

    /** Start button, then the service the screen asked for; the screen's own timer is stopped
     * so that tests advance the time themselves. */
    void startMp3() {
        click(R.id.btn_record_start);
        // The screen's own intent goes to buildService, so onStartCommand reads the same extras;
        // startCommand(0, 0) passes flags 0 and start id 0.
        mp3Service = Robolectric.buildService(RecorderService.class, startedService(RecorderService.class))
                .create().startCommand(0, 0);
        // Any timer the click started is cancelled and joined, so elapsed time changes only
        // through tick.
        stopScreenTimer();
    }

    void startWav() {
        // Extension 1 makes the start button send a WAVRecordService intent, which startedService
        // then requires.
        SoundRecorderPreferenceActivity.setExtension(app, 1);
        click(R.id.btn_record_start);
        wavService = Robolectric.buildService(WAVRecordService.class, startedService(WAVRecordService.class))
                .create().startCommand(0, 0);
        stopScreenTimer();
    }

    /** One tick of the screen's real RecordTimerTask. */
    void tick() {
        // Calls the screen's static task directly on the test thread in place of a timer tick;
        // idle then applies what the task posted.
        MainActivity.updateTask.run();
        idle();
    }

    Dialog stopAndGetRenameDialog() {
        // Clicking start while recording stops it; the rename dialog is then the latest dialog
        // shown.
        click(R.id.btn_record_start);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    // ---- job 1: MP3 ----

    @Test
    public void recordMp3FromStartButton() throws Exception {
        startMp3();
        String path = RecorderService.getFilePath();
        assertTrue(path, path.startsWith(SoundRecorderPreferenceActivity.getChangSavePath(app) + "/"));
        // Four digits, then five two-digit groups, joined by underscores and ending in .mp3.
        assertTrue(path, new File(path).getName().matches("\\d{4}_\\d\\d_\\d\\d_\\d\\d_\\d\\d_\\d\\d\\.mp3"));
        assertTrue(RecorderService.isRecording());
        assertEquals(R.drawable.btn_stop_recorder, imageRes(activity.startButton));
        assertTrue(activity.pauseButton.isEnabled());
        assertFalse(activity.playButton.isEnabled());
        // While recording, the play button is disabled and drawn at half opacity.
        assertEquals(0.5f, activity.playButton.getAlpha(), 0f);
        // The asserts expect each tick to show the current count and then advance it by one: the
        // first tick shows seconds, the second shows seconds + 1.
        int seconds = RecorderService.elapsedSeconds;
        tick();
        assertEquals(AppUtils.formatTime(seconds), text(R.id.tv_elapse_time));
        // 128 kbit/s is 16000 bytes per second, written as 128 * 125; at 2 seconds the label shows
        // 32000 bytes.
        assertEquals(MainActivity.formatFileSize(128 * 125 * seconds), text(R.id.tv_record_file_size));
        tick();
        assertEquals(AppUtils.formatTime(seconds + 1), text(R.id.tv_elapse_time));
        assertEquals(MainActivity.formatFileSize(128 * 125 * (seconds + 1)), text(R.id.tv_record_file_size));
        assertEquals(RecorderService.NOTIFICATION_ID,
                shadowOf(mp3Service.get()).getLastForegroundNotificationId());
        // ten frames of 417 or 418 bytes
        await("ten MP3 frames", () -> new File(path).length() >= 4180);

        stopAndGetRenameDialog();
        assertFalse(RecorderService.isRecording());
        assertEquals(R.drawable.btn_start_recorder, imageRes(activity.startButton));
        assertTrue(activity.playButton.isEnabled());
        // countMp3Frames also requires every byte to belong to a complete frame, so the file must
        // end exactly on a frame boundary after the stop.
        int frames = RecordRulesTestSupport.countMp3Frames(new File(path), 128, 44100);
        assertTrue("frames " + frames, frames > 10);
    }

    // ---- job 2: WAV ----

    @Test
    public void recordWavFromStartButton() throws Exception {
        startWav();
        String wav = WAVRecordService.getFilePath();
        assertTrue(wav, wav.endsWith(".wav"));
        // WAV data first goes to a .temp file with the same base name; its existence shows the
        // recording thread has opened it.
        await("the .temp file", () -> new File(wav.replace(".wav", ".temp")).exists());
        assertEquals(R.drawable.btn_stop_recorder, imageRes(activity.startButton));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(app.getString(R.string.notification_recording),
                shadowOf(shadowOf(nm).getNotification(RecorderService.NOTIFICATION_ID)).getContentText().toString());
        int seconds = RecorderService.elapsedSeconds;
        tick();
        assertEquals(AppUtils.formatTime(seconds), text(R.id.tv_elapse_time));
        // 16-bit mono at 44100 Hz is 88200 bytes per second, plus the 44-byte header; at 3
        // seconds: 264644 bytes.
        assertEquals(MainActivity.formatFileSize(44100 * 2 * seconds + 44), text(R.id.tv_record_file_size));
        // Three more reads make sure samples have reached the file before stopping.
        awaitReads(3);

        stopAndGetRenameDialog();
        assertNull(shadowOf(nm).getNotification(RecorderService.NOTIFICATION_ID));
        // The stop also stores the WAV path as RecorderService's last path, which the play button
        // and rename use.
        assertEquals(wav, RecorderService.getFilePath());
        // The .temp file has been turned into the .wav file.
        assertFalse(new File(wav.replace(".wav", ".temp")).exists());
        byte[] header = RecordRulesTestSupport.readHeader(new File(wav));
        long length = new File(wav).length();
        RecordRulesTestSupport.assertWavHeader(header, length, 44100, 1);
        // The data chunk holds exactly every delivered sample, two bytes each, including any read
        // that finished during the stop.
        assertEquals(2 * tone.delivered.get(), length - 44);
        // the first sample of the tone is 0, the next ones rise
        RandomAccessFile raf = new RandomAccessFile(wav, "r");
        raf.seek(44);
        // RandomAccessFile reads big-endian, while WAV samples are little-endian, so the bytes are
        // swapped.
        short s1 = Short.reverseBytes(raf.readShort());
        short s2 = Short.reverseBytes(raf.readShort());
        raf.close();
        assertEquals(0, s1);
        // The expected value is the tone's formula at phase 1.
        assertEquals((short) (8000 * Math.sin(2 * Math.PI * 440 / 44100)), s2);
    }

    // ---- job 3: pause and resume ----

    @Test
    public void pauseAndResumeMp3WritesNothingWhilePaused() {
        startMp3();
        File file = new File(RecorderService.getFilePath());
        await("MP3 data", () -> file.length() > 0);
        click(R.id.btn_pause_record);
        // The pause is visible in RecorderService's static state, not only on the screen.
        assertEquals(RecorderService.STATE_PAUSE, RecorderService.STATE_RECORDING);
        // a read started after the pause follows any write that was under way
        awaitReads(2);
        long size = file.length();
        // the microphone is still read while paused, but nothing is written
        awaitReads(5);
        // The size taken after the pause must still hold after five further reads.
        assertEquals(size, file.length());
        // the pause button blinks every 300 ms
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // 300 ms of looper time hides the button and another 300 ms shows it again.
        assertEquals(View.GONE, activity.pauseButton.getVisibility());
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, activity.pauseButton.getVisibility());

        // Resume goes through the layout_pause_record container; any timer the resume click starts
        // is stopped again just below.
        click(R.id.layout_pause_record);
        assertEquals(RecorderService.STATE_START, RecorderService.STATE_RECORDING);
        stopScreenTimer();
        await("MP3 data after resume", () -> file.length() > size);
        // 900 ms covers three blink periods, and the button stays visible, so the blinking has
        // ended.
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, activity.pauseButton.getVisibility());
    }

    @Test
    public void pauseWavStopsReadingAndWriting() throws Exception {
        startWav();
        awaitReads(2);
        click(R.id.btn_pause_record);
        // The recorder's state value moves to 3 on pause and back to 2 on resume.
        assertEquals(3, WAVRecordService.getInstance().wavRecorder.state.get());
        Thread thread = WAVRecordService.getInstance().wavRecorder.recordThread;
        // The thread must be in its pause sleep, not inside a read, before delivered is sampled,
        // otherwise a read in flight could still add samples.
        await("the recording thread in its pause poll", () -> inPausePoll(thread));
        long read = tone.delivered.get();
        // Unlike the MP3 pause, no samples arrive for 300 ms, so the microphone is not read at
        // all.
        sleep(300);
        assertEquals(read, tone.delivered.get());
        click(R.id.btn_pause_record);
        assertEquals(2, WAVRecordService.getInstance().wavRecorder.state.get());
        await("reads after resume", () -> tone.delivered.get() > read);
        stopAndGetRenameDialog();
        File wav = new File(WAVRecordService.getFilePath());
        // Samples delivered before and after the pause all reach the file.
        assertEquals(2 * tone.delivered.get(), wav.length() - 44);
    }

    /** True when the thread sleeps outside any microphone read: RecordingThread's pause poll. */
    boolean inPausePoll(Thread thread) {
        // The count and the flag are read on both sides of the thread-state sample: the same count
        // with the flag down both times means no read ran around it. TIMED_WAITING alone would
        // also match the sleep inside a read.
        int reads = tone.reads.get();
        boolean before = tone.inRead;
        Thread.State state = thread.getState();
        return !before && !tone.inRead && reads == tone.reads.get() && state == Thread.State.TIMED_WAITING;
    }

    // ---- job 4: stop, save and rename ----

    @Test
    public void stopOpensRenameDialogAndOkRenames() {
        startMp3();
        Dialog dialog = stopAndGetRenameDialog();
        String old = RecorderService.getFilePath();
        String folder = new File(old).getParent();
        EditText name = (EditText) dialog.findViewById(R.id.edt_file_name);
        // The dialog is prefilled with the file name minus .mp3.
        assertEquals(new File(old).getName().replace(".mp3", ""), name.getText().toString());
        // Leading spaces are expected to be trimmed, since the check below looks for meeting.mp3.
        name.setText("  meeting");
        dialog.findViewById(R.id.btn_ok).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(new File(old).exists());
        assertTrue(new File(folder, "meeting.mp3").exists());
        assertEquals(folder + "/meeting.mp3", RecorderService.getFilePath());
        // Both services' last path follow the rename.
        assertEquals(folder + "/meeting.mp3", WAVRecordService.getFilePath());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("meeting.mp3"));
        // the image flew to the list tab: only the end of that animation hides it (GONE)
        ImageView flying = (ImageView) activity.findViewById(R.id.image_animation);
        // 1000 ms of looper time lets the animation end.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, flying.getVisibility());
    }

    @Test
    public void renameRefusesTakenAndInvalidNamesAndCancelKeeps() throws Exception {
        startMp3();
        Dialog dialog = stopAndGetRenameDialog();
        String old = RecorderService.getFilePath();
        File taken = new File(new File(old).getParent(), "taken.mp3");
        // Created empty, so a length still 0 later shows the recording did not overwrite it.
        assertTrue(taken.createNewFile());
        EditText name = (EditText) dialog.findViewById(R.id.edt_file_name);

        name.setText("taken");
        dialog.findViewById(R.id.btn_ok).performClick();
        idle();
        // The dialog stays open and a warning alert names the taken file.
        assertTrue(dialog.isShowing());
        assertEquals(0, taken.length());
        assertEquals(app.getString(R.string.title_warning_file_exist),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // A blank name, a slash and a question mark are each refused with a toast, and the dialog
        // stays open.
        for (String bad : new String[]{"   ", "a/b", "what?"}) {
            name.setText(bad);
            dialog.findViewById(R.id.btn_ok).performClick();
            idle();
            assertTrue(dialog.isShowing());
            assertEquals(app.getString(R.string.can_not_rename), ShadowToast.getTextOfLatestToast());
        }

        dialog.findViewById(R.id.btn_cancel).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // Cancel keeps both the recorded file and the stored path.
        assertTrue(new File(old).exists());
        assertEquals(old, RecorderService.getFilePath());
    }

    // ---- job 5: play the last recording ----

    @Test
    public void playButtonOpensPlayerOnLastRecording() {
        startMp3();
        // Dismissed without renaming, so the path keeps its timestamp name.
        stopAndGetRenameDialog().dismiss();
        String path = RecorderService.getFilePath();
        click(R.id.btn_play_current_record);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilePlayActivity.class.getName(), intent.getComponent().getClassName());
        // The player gets the path under the extra key extra_string_file_path.
        assertEquals(path, intent.getStringExtra("extra_string_file_path"));
    }

    // ---- job 6: sample rate ----

    @Test
    public void qualityDialogStoresSampleRateAndLabelsFollow() {
        click(R.id.tv_frame_rate);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioGroup group = (RadioGroup) dialog.findViewById(R.id.rad_group_frame_rate);
        // 44 kHz is preselected when no rate has been chosen yet.
        assertEquals(R.id.rad_button_frame_rate_44kHz, group.getCheckedRadioButtonId());
        int[] ids = {R.id.rad_button_frame_rate_11kHz, R.id.rad_button_frame_rate_16kHz,
                R.id.rad_button_frame_rate_22kHz, R.id.rad_button_frame_rate_44kHz};
        int[] rates = {11025, 16000, 22050, 44100};
        String[] labels = {"11 kHz", "16 kHz", "22 kHz", "44 kHz"};
        for (int i = 0; i < ids.length; i++) {
            // Checking a radio button stores the rate and updates the label at once, with no OK
            // press.
            group.check(ids[i]);
            assertEquals(rates[i], SoundRecorderPreferenceActivity.getSampleRate(app));
            assertEquals(labels[i], text(R.id.tv_frame_rate));
        }
        assertEquals("Mono", text(R.id.tv_chanel));
        // 16 is the value of AudioFormat.CHANNEL_IN_MONO.
        assertEquals(16, SoundRecorderPreferenceActivity.getChanelConfig(app));
    }

    // ---- job 7: storage line and low space ----

    @Test
    public void storageLineShowsFreeSpaceAndRecordingTime() {
        // 2 GiB at 128 kbps is 37.3 hours; as WAV at 44.1 kHz mono 3.4 hours
        assertEquals(app.getString(R.string.storage_infomation) + " 2 GB - 37:16:57", text(R.id.recoder_remain));
        // Trace for the WAV line: 1 GiB / 88200 bytes per second = 12173 s, which is 3:22:53.
        SoundRecorderPreferenceActivity.setExtension(app, 1);
        // 1 << 18 blocks of 4096 bytes is 1 GiB.
        setFreeBlocks(1 << 18); // 1 GiB
        startWav();
        tick();
        assertEquals(app.getString(R.string.storage_infomation) + " 1 GB - 3:22:53", text(R.id.recoder_remain));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_remain).getVisibility());
    }

    @Test
    public void lowSpaceStopsWavAndRemovesTooSmallFile() {
        // Two samples per read and a cap of 100 keep the file tiny: about 200 data bytes plus the
        // 44-byte header, under 1024.
        tone.maxPerRead = 2;
        tone.cap = 100;
        startWav();
        await("the cap", () -> tone.delivered.get() >= 100);
        // The next tick sees 400 KiB free, and the asserts expect it to stop the recording.
        setFreeBlocks(100); // 400 KiB
        tick();
        assertFalse(RecorderService.isRecording());
        assertEquals(app.getString(R.string.notification_full_memory), ShadowToast.getTextOfLatestToast());
        // The start button stays disabled until the cleanup runs.
        assertFalse(activity.startButton.isEnabled());
        String wav = WAVRecordService.getFilePath();
        assertTrue(new File(wav).exists());
        assertTrue(new File(wav).length() < 1024);
        // After 300 ms of looper time the undersized file is deleted and the start button is
        // enabled again.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertFalse(new File(wav).exists());
        assertTrue(activity.startButton.isEnabled());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(nm).getNotification(RecorderService.NOTIFICATION_ID));
    }

    @Test
    public void lowSpaceStopBeforeThePendingWavStartWins() {
        // 170 blocks of 4096 bytes is 680 KiB.
        setFreeBlocks(170); // 680 KiB
        SoundRecorderPreferenceActivity.setExtension(app, 1);
        // The click only queues the WAV start; the low-space stop in the tick runs before the
        // service receives it.
        click(R.id.btn_record_start);
        stopScreenTimer();
        tick();
        assertEquals(app.getString(R.string.notification_full_memory), ShadowToast.getTextOfLatestToast());
        // The start delivered after that stop must create no recorder and no .temp file.
        wavService = Robolectric.buildService(WAVRecordService.class, startedService(WAVRecordService.class))
                .create().startCommand(0, 0);
        assertNull(wavService.get().wavRecorder);
        assertFalse(new File(WAVRecordService.getFilePath().replace(".wav", ".temp")).exists());
    }

    // ---- job 8: unusable save folder ----

    @Test
    public void unusableSaveFolderOffersPhoneStorage() throws Exception {
        // A plain file in the way means blocker/Rec can never be created as a folder.
        File blocker = new File(Environment.getExternalStorageDirectory(), "blocker");
        assertTrue(blocker.createNewFile());
        SoundRecorderPreferenceActivity.setChangSavePath(app, blocker.getPath() + "/Rec");
        click(R.id.btn_record_start);
        assertFalse(RecorderService.isRecording());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.btn_phone_storage));
        dialog.findViewById(R.id.btn_phone_storage).performClick();
        // Choosing phone storage closes the dialog and restores the default save path.
        assertFalse(dialog.isShowing());
        assertEquals(SoundRecorderPreferenceActivity.getPathDefault(app),
                SoundRecorderPreferenceActivity.getChangSavePath(app));
    }

    // ---- job 9: permissions ----

    @Test
    public void permissionsAskedAtStartAndOnRecordDeniedShowsAllowDialog() {
        ShadowAudioRecord.setSource(tone);
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        // A second activity is built on the same app, with RECORD_AUDIO denied before its
        // creation.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        // The asserts expect request code 2368 after setup and 2369 after the record click; the
        // result calls below use 2369.
        assertEquals(2368, shadowOf(a).getLastRequestedPermission().requestCode);
        a.findViewById(R.id.btn_record_start).performClick();
        assertEquals(2369, shadowOf(a).getLastRequestedPermission().requestCode);
        assertFalse(RecorderService.isRecording());

        // denied, the system would ask again: the dialog's OK asks again
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        // Aligned with PERMISSIONS: 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED, so only
        // RECORD_AUDIO is refused.
        int[] results = {0, 0, -1, 0};
        a.onRequestPermissionsResult(2369, PERMISSIONS, results);
        AlertDialog allow = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.allow_recorder), shadowOf(allow).getMessage().toString());
        allow.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // OK requests the full list again.
        assertArrayEquals(PERMISSIONS, shadowOf(a).getLastRequestedPermission().requestedPermissions);

        // "don't ask again": the dialog's OK opens the app's settings page
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, false);
        a.onRequestPermissionsResult(2369, PERMISSIONS, results);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getData().toString());
        // The second activity is taken down so it does not outlive the test.
        c.pause().stop().destroy();
    }

    @Test
    public void grantedAfterAskingRecordsTheChosenFormat() {
        SoundRecorderPreferenceActivity.setExtension(app, 1);
        // A granted result for request 2369 starts recording straight away, without a click.
        activity.onRequestPermissionsResult(2369, PERMISSIONS, new int[]{0, 0, 0, 0});
        idle();
        assertTrue(RecorderService.isRecording());
        assertTrue(WAVRecordService.getFilePath().endsWith(".wav"));
        // Fails unless the screen queued a WAV service start.
        startedService(WAVRecordService.class);
        assertEquals(R.drawable.btn_stop_recorder, imageRes(activity.startButton));
        assertTrue(activity.pauseButton.isEnabled());
        // No click recorded this timer in screenTimers, so it is cancelled directly.
        MainActivity.cancelUpdateTimer();
    }

    // ---- job 10: incoming call ----

    @Test
    public void incomingCallStopsAndSavesMp3() throws Exception {
        startMp3();
        String path = RecorderService.getFilePath();
        await("MP3 data", () -> new File(path).length() > 0);
        TelephonyManager tm = (TelephonyManager) mp3Service.get().getSystemService(Context.TELEPHONY_SERVICE);
        // Setting the ringing state on the service's TelephonyManager shadow notifies any listener
        // registered on it.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        idle();
        assertFalse(RecorderService.isRecording());
        assertEquals(R.drawable.btn_start_recorder, imageRes(activity.startButton));
        // The elapsed counter is reset along with the stop.
        assertEquals(0, RecorderService.elapsedSeconds);
        // The partial recording is kept and still made of complete frames.
        assertTrue(RecordRulesTestSupport.countMp3Frames(new File(path), 128, 44100) > 0);
    }

    // ---- job 11: microphone busy, write error ----

    @Test
    public void busyMicrophoneResetsScreenWithStoppedNotification() {
        // Set before the start, so the very first read already returns nothing.
        tone.busy = true;
        startMp3();
        // The service turns recording off on its own thread; await keeps idling the main looper
        // until then.
        await("the conflict", () -> !RecorderService.isRecording());
        String path = RecorderService.getFilePath();
        assertFalse(RecorderService.isRecording());
        assertEquals(R.drawable.btn_start_recorder, imageRes(activity.startButton));
        // The empty recording file is removed.
        assertFalse(new File(path).exists());
        assertEquals(app.getString(R.string.noti_conflict_recorder),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(app.getString(R.string.notification_stopped),
                shadowOf(shadowOf(nm).getNotification(RecorderService.NOTIFICATION_ID)).getContentText().toString());
    }

    @Test
    public void busyMicrophoneDuringWavResetsScreenAndNextStartRecords() {
        tone.busy = true;
        SoundRecorderPreferenceActivity.setExtension(app, 1);
        click(R.id.btn_record_start);
        Intent start = startedService(WAVRecordService.class);
        wavService = Robolectric.buildService(WAVRecordService.class, start).create();
        // started without the controller's idle: the broadcast is handled once the thread has
        // ended, as on a device
        wavService.get().onStartCommand(start, 0, 0);
        // The recording thread ends once its reads fail; stopScreenTimer then idles the looper, so
        // the screen handles the conflict afterwards.
        join(WAVRecordService.getInstance().wavRecorder.recordThread);
        stopScreenTimer();
        assertFalse(RecorderService.isRecording());
        assertEquals(R.drawable.btn_start_recorder, imageRes(activity.startButton));
        assertFalse(new File(WAVRecordService.getFilePath()).exists());
        assertEquals(app.getString(R.string.noti_conflict_recorder),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(app.getString(R.string.notification_stopped),
                shadowOf(shadowOf(nm).getNotification(RecorderService.NOTIFICATION_ID)).getContentText().toString());

        // Second attempt with a working microphone; withIntent reuses the same service instance.
        tone.busy = false;
        click(R.id.btn_record_start);
        wavService.withIntent(startedService(WAVRecordService.class)).startCommand(0, 0);
        stopScreenTimer();
        await("samples", () -> tone.delivered.get() > 0);
        // A live recording thread with samples delivered shows the new recording is running.
        assertTrue(WAVRecordService.getInstance().wavRecorder.recordThread.isAlive());
    }

    @Test
    public void writeErrorResetsScreenAndKeepNotificationSettingSuppressesNotice() {
        // With the keep-notification setting on, no notification is expected after the write
        // error.
        SoundRecorderPreferenceActivity.setKeepNotification(app, true);
        click(R.id.btn_record_start);
        // the file cannot be created: a folder holds its name
        assertTrue(new File(RecorderService.getFilePath()).mkdirs());
        mp3Service = Robolectric.buildService(RecorderService.class, startedService(RecorderService.class))
                .create().startCommand(0, 0);
        // Runs the work the failed start posted to the main looper.
        idle();
        assertFalse(RecorderService.isRecording());
        assertEquals(R.drawable.btn_start_recorder, imageRes(activity.startButton));
        assertFalse(activity.pauseButton.isEnabled());
        // After the error the play button is enabled and pause is not.
        assertTrue(activity.playButton.isEnabled());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(nm).getNotification(RecorderService.NOTIFICATION_ID));
    }

    // ---- job 12: notification, list renames/deletes ----

    @Test
    public void listRenameAndDeleteUpdateLastPath() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The recording notification is posted by hand, so the delete broadcast has something to
        // cancel.
        nm.notify(RecorderService.NOTIFICATION_ID, RecorderService.recordingNotification(app));
        // Both broadcasts use deleteAction as the action and carry the path in the renameAction
        // extra: a non-empty path becomes the last path, an empty one clears the notification.
        Intent rename = new Intent(AppConstants.deleteAction).putExtra(AppConstants.renameAction, "/sdcard/a/new.mp3");
        LocalBroadcastManager.getInstance(app).sendBroadcast(rename);
        idle();
        assertEquals("/sdcard/a/new.mp3", RecorderService.getFilePath());
        Intent delete = new Intent(AppConstants.deleteAction).putExtra(AppConstants.renameAction, "");
        LocalBroadcastManager.getInstance(app).sendBroadcast(delete);
        idle();
        assertNull(shadowOf(nm).getNotification(RecorderService.NOTIFICATION_ID));
    }

    // ---- job 13: back ----

    @Test
    public void backShowsExitDialogWithNeverShowAgainAndYesLeaves() {
        activity.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        assertEquals(app.getString(R.string.msg_exit_app), shadowOf(exit).getTitle().toString());
        ((CheckBox) exit.findViewById(R.id.cb_never_show_again)).setChecked(true);
        // Checking the box writes the preference at once, before any button is pressed.
        assertTrue(app.getSharedPreferences("EXIT_APP_PREF_call_recorder", 0)
                .getBoolean("EXIT_APP_SEL_call_recorder", false));
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(exit.isShowing());
        // The screen does not finish on the click itself; it finishes after 150 ms of looper time.
        assertFalse(activity.isFinishing());
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
    }

    // ---- job 14: keep screen on, tabs, gift ----

    @Test
    public void keepScreenOnAndTabsOpenTheirScreens() {
        SoundRecorderPreferenceActivity.setKeepScreenOn(app, true);
        // The setting is applied on resume, so a pause and resume makes the screen read it.
        controller.pause().resume();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        Class<?>[] screens = {ListFileActivity.class, SettingActivity.class, InfoActivity.class};
        int[] tabs = {R.id.tab_file_list, R.id.tab_setting, R.id.tab_info_app};
        for (int i = 0; i < tabs.length; i++) {
            click(tabs[i]);
            assertEquals(screens[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // no ad network: the gift stays hidden and does nothing
        assertEquals(View.GONE, activity.giftButton.getVisibility());
        click(R.id.ads_gift);
        // The gift click starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    // ---- rules the jobs rest on ----

    @Test
    public void fileNamesUsePrefixCounterAndSkipTakenNames() throws Exception {
        SoundRecorderPreferenceActivity.setIsPrefix(app, true);
        SoundRecorderPreferenceActivity.setPrefixFile(app, "Memo");
        File folder = new File(SoundRecorderPreferenceActivity.getChangSavePath(app));
        assertTrue(folder.mkdirs());
        // With Memo.mp3 taken, the first free name is Memo_1.mp3 and 1 is stored as the counter.
        assertTrue(new File(folder, "Memo.mp3").createNewFile());
        click(R.id.btn_record_start);
        stopScreenTimer();
        assertEquals(folder + "/Memo_1.mp3", RecorderService.getFilePath());
        assertEquals(1, SoundRecorderPreferenceActivity.getCountPrefixFile(app));
        // Clears the static flag instead of stopping a service that was never started, so the next
        // click starts again.
        RecorderService.setRecording(false);

        // the stored counter (1) is the first number tried; names are probed with the WAV extension
        SoundRecorderPreferenceActivity.setExtension(app, 1);
        // Memo_1.wav is taken, so the search moves on to Memo_2.wav and stores 2.
        assertTrue(new File(folder, "Memo_1.wav").createNewFile());
        click(R.id.btn_record_start);
        stopScreenTimer();
        assertEquals(folder + "/Memo_2.wav", WAVRecordService.getFilePath());
        assertEquals(2, SoundRecorderPreferenceActivity.getCountPrefixFile(app));
        RecorderService.setRecording(false);
    }

    @Test
    public void wavRecordingStopsBeforeItsSizeLimit() throws Exception {
        // Each read now fills the whole buffer the recorder passes in.
        tone.maxPerRead = Integer.MAX_VALUE;
        // reads fill the buffer: four of them fit under the limit, a fifth would not
        int bufferBytes = 2 * AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // A standalone recorder with no service; state 2, the value seen while recording in the
        // pause test, is set before the thread runs.
        AudioRecorder recorder = new AudioRecorder(app);
        recorder.state.set(2);
        File temp = new File(Environment.getExternalStorageDirectory(), "limit.temp");
        // Size limit 4 * bufferBytes + 1000: four full buffers fit and a fifth would not, so the
        // asserts expect state -1 and a .wav of 44 + 4 * bufferBytes bytes.
        RecordingThread thread = new RecordingThread(recorder, temp.getPath(), 2, 44100,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, 4 * bufferBytes + 1000);
        thread.start();
        // Joined with a timeout; the assertions then check what the thread left behind.
        thread.join(20000);
        assertEquals(-1, recorder.state.get());
        assertEquals(44 + 4 * bufferBytes, new File(temp.getParent(), "limit.wav").length());
    }

    /** A microphone that the system fails to set up, so that startRecording throws. */
    @Implements(AudioRecord.class)
    public static class UnusableMicrophone {
        @Implementation
        protected static int native_get_min_buff_size(int sampleRate, int channelCount, int audioFormat) {
            // A fixed minimum buffer size so construction can go on to native_setup.
            return 4096;
        }

        @Implementation
        protected int native_setup(Object record, Object attributes, int[] sampleRate, int channelMask,
                int channelIndexMask, int audioFormat, int bufferSize, int[] session, Parcel source,
                long nativeRecord, int maxSharedAudioHistoryMs, int halInputFlags) {
            // Reporting ERROR from native setup leaves the AudioRecord unusable.
            return AudioRecord.ERROR;
        }
    }

    /**
     * The shadow applies to this test only.
     */
    @Test
    @Config(shadows = UnusableMicrophone.class)
    public void wavRecorderThatFailsToStartReportsTheConflictWithoutThrowing() {
        AudioRecorder recorder = new AudioRecorder(app);
        recorder.state.set(2);
        File temp = new File(Environment.getExternalStorageDirectory(), "unusable.temp");
        new RecordingThread(recorder, temp.getPath(), 2, 44100, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, 1 << 20).run();
        assertEquals("com.welbevex.media.voice.recorder.pro.broadcast.conflict",
                shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
        // No .temp file is left behind.
        assertFalse(temp.exists());
    }

    @Test
    public void vanishedFolderStopsTheRecordingOnNextTick() {
        startMp3();
        File file = new File(RecorderService.getFilePath());
        assertTrue(file.delete());
        // The folder can be deleted only after the file is gone.
        assertTrue(file.getParentFile().delete());
        tick();
        assertFalse(RecorderService.isRecording());
        // The elapsed time is reset to 00:00 on this stop.
        assertEquals("00:00", text(R.id.tv_elapse_time));
        assertEquals(R.drawable.btn_start_recorder, imageRes(activity.startButton));
        assertEquals(app.getString(R.string.error_cant_save_file_sd_card),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
