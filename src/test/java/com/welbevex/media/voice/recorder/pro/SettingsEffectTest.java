/*
 * Robolectric tests that drive the record screen through its settings tab into the settings screen
 * and its sub-screens, then return and check the labels, the service intent extras, the output
 * file names and the recorded bytes. setUp grants permissions, fakes mounted storage and a
 * microphone, resets static recorder state and only then builds MainActivity; tearDown stops both
 * recording services and the update timer. Each test opens settings with openSettingsFromTab,
 * which stops the record screen, and must close them with backToRecordScreen, which restarts and
 * resumes it so onResume picks up the new choices.
 */
package com.welbevex.media.voice.recorder.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.SeekBar;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;


/**
 * The settings jobs as the user meets them: the record screen's settings tab opens the settings,
 * a choice is made there, and the record screen then labels, names and records with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsEffectTest {

    private Application app;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // StatFs queries on external storage now report 1,048,576 blocks in all, with 524,288 of
        // them free and available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        // A microphone that keeps delivering a quiet ramp, a little faster than real time.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                // At most 2048 shorts per read, whatever size the recorder asks for, each read
                // taking about 10 ms.
                int n = Math.min(size, 2048);
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // An interrupt, as when a recording thread is stopped mid-read, ends the read
                    // with zero samples instead of throwing.
                    return 0;
                }
                for (int i = 0; i < n; i++) {
                    // Sawtooth of period 64: i=63 gives 6300, i=64 wraps to 0, so every value
                    // stays far inside the short range.
                    buffer[offset + i] = (short) ((i % 64) * 100);
                }
                return n;
            }
        });
        // Static recorder state other test classes in this sandbox may have left behind.
        RecorderService.setRecording(false);
        RecorderService.FLAG_ON_PAUSE_STATE = false;
        RecorderService.STATE_RECORDING = RecorderService.STATE_START;
        RecorderService.setFilePath("");
        WAVRecordService.setOutputPath("");
        // setup() takes the activity through create, start and resume, so it is fully visible
        // before any click.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    @After
    public void tearDown() {
        // Both services are stopped whichever one a test used, so no recording thread outlives the
        // test.
        RecorderService.stopRecording(app);
        WAVRecordService.stopRecording(app);
        MainActivity.cancelUpdateTimer();
        // Drains main-looper work posted during the stop so it cannot run inside the next test.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Polls until the condition holds (the recording threads run on their own), idling the main looper. */
    private static void waitFor(String what, BooleanSupplier condition) {
        // Ten-second limit; past it the assert below fails with the label of what was awaited.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            // Idling each pass lets main-thread tasks posted by the recording threads run while
            // the test waits.
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The settings tab on the record screen, then the settings screen it starts. */
    private ActivityController<SettingActivity> openSettingsFromTab() {
        main.findViewById(R.id.tab_setting).performClick();
        // The shadow records the started intent instead of launching anything, and this call also
        // removes it from the queue.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());
        // Stopping the record screen here is what lets backToRecordScreen call restart() on it
        // later.
        controller.pause().stop();
        // The settings screen is built from the captured intent so it sees the same extras the
        // real launch would carry.
        return Robolectric.buildActivity(SettingActivity.class, started).setup();
    }

    /** Leaves the settings screen and comes back to the record screen, which reads the settings in onResume. */
    private void backToRecordScreen(ActivityController<SettingActivity> settings) {
        // Settings are fully destroyed before the record screen resumes, as when the user backs
        // out.
        settings.pause().stop().destroy();
        controller.restart().resume();
        idle();
    }

    private void setPrefix(SettingActivity settings, String typed) {
        settings.findViewById(R.id.ll_prefix_name).performClick();
        // The prefix screen is started for a result; the captured intent is reused below to match
        // that result.
        ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        PrefixNameActivity prefix = Robolectric.buildActivity(PrefixNameActivity.class, started.intent).setup().get();
        ((EditText) prefix.findViewById(R.id.et_prefix_name)).setText(typed);
        prefix.findViewById(R.id.tv_ok).performClick();
        // Hands the prefix screen's result intent to the settings screen as an OK result for the
        // captured request.
        shadowOf(settings).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(prefix).getResultIntent());
    }

    /** The last service intent of the given class that the record screen sent. */
    private Intent startedService(Class<?> cls) {
        Intent found = null;
        // Drains the whole started-service queue and keeps the first intent of the asked class, so
        // a later call sees only intents sent after this one.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            if (i.getComponent().getClassName().equals(cls.getName()) && found == null) {
                found = i;
            }
        }
        assertNotNull("no " + cls.getSimpleName() + " started", found);
        return found;
    }

    /** Record button: start, let the service write its first frames, record button again: stop. */
    private Intent recordMp3() {
        main.findViewById(R.id.btn_record_start).performClick();
        idle();
        Intent intent = startedService(RecorderService.class);
        // Startup is driven by hand from the captured intent, because the shadowed startService
        // only records it.
        Robolectric.buildService(RecorderService.class, intent).create().startCommand(0, 0);
        MainActivity.cancelUpdateTimer();
        // The path is read after the service has started, which is when it holds this recording's
        // file.
        final File mp3 = new File(RecorderService.getFilePath());
        waitFor("MP3 frames in " + mp3, () -> mp3.length() > 0);
        main.findViewById(R.id.btn_record_start).performClick();
        idle();
        // Stopping may leave a rename dialog up; it is dismissed only if it exists and is showing,
        // so the next recording begins on a clear screen.
        Dialog rename = ShadowDialog.getLatestDialog();
        if (rename != null && rename.isShowing()) {
            rename.dismiss();
        }
        return intent;
    }

    @Test
    public void wavStereoAt22kHzChosenInSettingsIsWhatTheRecordScreenRecords() throws Exception {
        ActivityController<SettingActivity> settingsController = openSettingsFromTab();
        SettingActivity settings = settingsController.get();
        settings.findViewById(R.id.ll_file_type).performClick();
        // The file-type and quality choices are radio buttons inside dialogs, reached through the
        // most recently shown dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.rad_button_file_type_wav).performClick();
        settings.findViewById(R.id.ll_quality).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rad_button_frame_rate_22kHz).performClick();
        settings.findViewById(R.id.rad_button_chanel_stereo).performClick();
        backToRecordScreen(settingsController);

        assertEquals("22 kHz", ((TextView) main.findViewById(R.id.tv_frame_rate)).getText().toString());
        assertEquals("Stereo", ((TextView) main.findViewById(R.id.tv_chanel)).getText().toString());
        main.findViewById(R.id.btn_record_start).performClick();
        idle();
        Intent intent = startedService(WAVRecordService.class);
        // 12 is AudioFormat.CHANNEL_IN_STEREO, the left bit 4 combined with the right bit 8.
        assertEquals(12, intent.getIntExtra(WAVRecordService.EXTRA_CHANNEL, 0));
        // The "22 kHz" label corresponds to 22050 Hz in the service intent.
        assertEquals(22050, intent.getIntExtra(WAVRecordService.EXTRA_SAMPLE_RATE, 0));
        Robolectric.buildService(WAVRecordService.class, intent).create().startCommand(0, 0);
        MainActivity.cancelUpdateTimer();
        String wav = WAVRecordService.getFilePath();
        assertTrue(wav, wav.endsWith(".wav"));
        // While recording, the samples are awaited in a .temp file beside the .wav path.
        final File temp = new File(wav.replace(".wav", ".temp"));
        // 44 bytes is the size of a canonical WAV header, so a longer file already holds samples.
        waitFor("samples in " + temp, () -> temp.length() > 44);
        main.findViewById(R.id.btn_record_start).performClick();
        idle();

        // After the second click stops recording, the .wav itself must hold more than a header.
        assertTrue(new File(wav).length() > 44);
        byte[] header = RecordRulesTestSupport.readHeader(new File(wav));
        // The header is checked against the real file length, 22050 Hz and two channels.
        RecordRulesTestSupport.assertWavHeader(header, new File(wav).length(), 22050, 2);
    }

    @Test
    public void mp3StereoWithGainChosenInSettingsIsWhatTheRecordScreenRecords() throws Exception {
        ActivityController<SettingActivity> settingsController = openSettingsFromTab();
        SettingActivity settings = settingsController.get();
        settings.findViewById(R.id.rad_button_chanel_stereo).performClick();
        settings.findViewById(R.id.ll_micro_adjust).performClick();
        MicroAudjustActivity gain = Robolectric.buildActivity(MicroAudjustActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ((SeekBar) gain.findViewById(R.id.seek_micro_gain)).setProgress(14);
        gain.findViewById(R.id.tv_ok).performClick();
        backToRecordScreen(settingsController);

        Intent intent = recordMp3();
        assertEquals(12, intent.getIntExtra(RecorderService.EXTRA_CHANNEL, 0));
        // Float extras are compared with a 0.0001 tolerance instead of exact equality.
        assertEquals(1.5f, intent.getFloatExtra(RecorderService.EXTRA_GAIN, 0f), 0.0001f);
        File mp3 = new File(RecorderService.getFilePath());
        assertTrue(mp3.getName(), mp3.getName().endsWith(".mp3"));
        byte[] data = Files.readAllBytes(mp3.toPath());
        assertTrue(data.length > 4);
        // 0xFF is the first byte of an MP3 frame sync, so the file opens on a frame header.
        assertEquals(0xFF, data[0] & 255);
        // Channel mode in the first frame header: 3 is mono, anything else carries two channels.
        assertNotEquals(3, (data[3] & 255) >> 6);
    }

    @Test
    public void prefixChosenInSettingsNamesTheRecordingsAndEmptyGoesBackToTimestamps() {
        ActivityController<SettingActivity> settingsController = openSettingsFromTab();
        setPrefix(settingsController.get(), "Meeting");
        backToRecordScreen(settingsController);

        recordMp3();
        // With the prefix set, the first recording takes the bare prefix as its name.
        assertEquals("Meeting.mp3", new File(RecorderService.getFilePath()).getName());
        recordMp3();
        // A second recording under the same prefix takes the next free name, with the suffix _1.
        assertEquals("Meeting_1.mp3", new File(RecorderService.getFilePath()).getName());

        settingsController = openSettingsFromTab();
        // Saving an empty prefix is the way back to automatic names.
        setPrefix(settingsController.get(), "");
        backToRecordScreen(settingsController);
        recordMp3();
        // Automatic names are four digits followed by five two-digit groups, all joined by
        // underscores.
        assertTrue(new File(RecorderService.getFilePath()).getName().matches("\\d{4}_\\d\\d_\\d\\d_\\d\\d_\\d\\d_\\d\\d\\.mp3"));
    }

    @Test
    public void keepScreenOnChosenInSettingsKeepsTheRecordScreenOn() {
        ActivityController<SettingActivity> settingsController = openSettingsFromTab();
        // One click on the row is enough to switch keep-screen-on on.
        settingsController.get().findViewById(R.id.ll_keep_screen_on).performClick();
        backToRecordScreen(settingsController);
        int flags = main.getWindow().getAttributes().flags;
        // Only the FLAG_KEEP_SCREEN_ON bit is tested, so any other window flags do not matter.
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void infoTabOpensTheInfoScreen() {
        main.findViewById(R.id.tab_info_app).performClick();
        // Only the launch intent is checked; the info screen itself is never built.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), started.getComponent().getClassName());
    }
}
