/*
 * Runs under Robolectric against the app's utility and service code. It covers size and
 * remaining-time estimates built from preferences, readable sizes, the free-space limit read
 * through shadowed StatFs, the file-name and rename rules, the folder check driven by the
 * services' static output paths, and the frame count of an encoded tone.
 */
package com.android.misoundrecorder;

import android.app.Application;
import android.os.Environment;

import com.welbevex.media.voice.recorder.pro.RecordRulesTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the recording jobs rest on: estimates, free space, names, and the MP3 encoder output. */
@RunWith(RobolectricTestRunner.class)
public class RecordRulesTest {

    Application app;
    File storage;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        storage = Environment.getExternalStorageDirectory();
    }

    @Test
    public void sizeEstimatesFollowFormatRateAndChannels() {
        // The default format is MP3 at 128 kbps, and 128 × 125 = 16000 bytes per second, so 10 s
        // is 160000 bytes. A negative duration gives 0.
        assertEquals(128L * 125 * 10, UtilsFun.getFileSize(app, 10));
        assertEquals(0L, UtilsFun.getFileSize(app, -1));
        // Format 1 is WAV, at 2 bytes per mono sample plus the 44-byte header, so 10 s at 44100 Hz
        // is 882044 bytes. Channel config 12 (stereo input) doubles the bytes per frame.
        SoundRecorderPreferenceActivity.setExtension(app, 1);
        assertEquals(44100L * 2 * 10 + 44, UtilsFun.getFileSize(app, 10));
        SoundRecorderPreferenceActivity.setSampleRate(app, 22050);
        SoundRecorderPreferenceActivity.setChanelConfig(app, 12);
        assertEquals(22050L * 4 * 10 + 44, UtilsFun.getFileSize(app, 10));
    }

    /**
     * Bytes left over below one second are dropped, so 15999 extra bytes still show 1:01:01.
     */
    @Test
    public void remainingTimeFromFreeBytes() {
        // 16000 bytes per second at 128 kbps: 1 h 1 min 1 s
        assertEquals(" - 1:01:01", UtilsFun.caculateRemain(app, 3661L * 16000, 128));
        // the screen passes 0 before the first MP3 recording: the setting's bit rate is used
        assertEquals(" - 1:01:01", UtilsFun.caculateRemain(app, 3661L * 16000 + 15999, 0));
        // WAV estimates divide free bytes by rate × 2 × channels, so 320000 bytes last 10 s mono
        // at 16000 Hz and 5 s stereo.
        SoundRecorderPreferenceActivity.setSampleRate(app, 16000);
        assertEquals(" - 0:00:10", UtilsFun.caculateRemainWAV(app, 16000L * 2 * 10));
        SoundRecorderPreferenceActivity.setChanelConfig(app, 12);
        assertEquals(" - 0:00:05", UtilsFun.caculateRemainWAV(app, 16000L * 2 * 10));
    }

    @Test
    public void readableSizes() {
        // Sizes step by 1024, with grouped digits below 1 KB and no trailing zero. For example,
        // 1536 shows as 1.5 KB and 2 × 2^30 as 2 GB.
        assertEquals("0 B", UtilsFun.readableFileSize(0));
        assertEquals("1,023 B", UtilsFun.readableFileSize(1023));
        assertEquals("1.5 KB", UtilsFun.readableFileSize(1536));
        assertEquals("2 GB", UtilsFun.readableFileSize(2L << 30));
    }

    @Test
    public void freeSpaceChecksUseOneMebibyteLimit() {
        RemainingTimeCalculator calc = new RemainingTimeCalculator();
        // The shadowed block size is 4096 bytes. 255 blocks make 1044480 bytes, just under 1 MiB,
        // so the check is refused, while 256 blocks (1048576) pass, which makes the limit
        // inclusive.
        ShadowStatFs.registerStats(storage, 1000, 255, 255); // 1020 KiB
        assertFalse(calc.diskSpaceAvailable(app, storage.getPath(), null));
        assertEquals(255L * 4096, calc.bytesRemaining());
        ShadowStatFs.registerStats(storage, 1000, 256, 256); // 1 MiB
        assertTrue(calc.diskSpaceAvailable(app, storage.getPath(), null));
        assertEquals(256L * 4096, calc.bytesRemaining());
    }

    @Test
    public void fileNameChecks() {
        // Only leading spaces are removed, and the trailing one stays.
        assertEquals("take 1 ", UtilsFun.cutSpaceCharFirst("  take 1 "));
        for (String bad : new String[]{"", "   ", "a/b", "a\\b", "a:b", "a*b", "a?b", "a\"b", "a<b", "a>b", "a|b", "a\nb"}) {
            assertTrue(bad, UtilsFun.isInvalidFileName(bad));
        }
        assertFalse(UtilsFun.isInvalidFileName("Take 1 (final).v2"));
    }

    @Test
    public void renameRefusesTakenAndInvalidNames() throws Exception {
        File folder = new File(storage, "names");
        assertTrue(folder.mkdirs());
        assertTrue(new File(folder, "a.mp3").createNewFile());
        assertTrue(new File(folder, "b.mp3").createNewFile());
        // The new name is given without its extension. "b" collides with b.mp3 and "x/y" is
        // invalid, so both fail and a.mp3 is kept, while "c" then moves it to c.mp3.
        assertFalse(UtilsFun.renameFileUtils(app, null, folder.getPath(), "a.mp3", "b", ".mp3"));
        assertFalse(UtilsFun.renameFileUtils(app, null, folder.getPath(), "a.mp3", "x/y", ".mp3"));
        assertTrue(new File(folder, "a.mp3").exists());
        assertTrue(UtilsFun.renameFileUtils(app, null, folder.getPath(), "a.mp3", "c", ".mp3"));
        assertFalse(new File(folder, "a.mp3").exists());
        assertTrue(new File(folder, "c.mp3").exists());
    }

    @Test
    public void folderCheckFollowsTheFileBeingRecorded() {
        File folder = new File(storage, "rec");
        assertTrue(folder.mkdirs());
        // Both service paths are static and outlive a test, so they are cleared first. With
        // neither set, the check passes.
        RecorderService.setFilePath("");
        com.welbevex.media.voice.recorder.pro.wav.WAVRecordService.setOutputPath("");
        assertTrue(UtilsFun.folderIsExists());
        com.welbevex.media.voice.recorder.pro.wav.WAVRecordService.setOutputPath(folder + "/a.wav");
        assertTrue(UtilsFun.folderIsExists());
        // A recording path in a missing folder fails the check even while the WAV path points into
        // an existing one.
        RecorderService.setFilePath(storage + "/gone/a.mp3");
        assertFalse(UtilsFun.folderIsExists());
    }

    @Test
    public void encoderWritesValidMp3Frames() throws Exception {
        RecorderService.Mp3Encoder encoder = new RecorderService.Mp3Encoder(44100, 1, 128, 5, 1.0f);
        File file = new File(storage, "tone.mp3");
        FileOutputStream out = new FileOutputStream(file);
        short[] pcm = new short[4410];
        byte[] mp3 = new byte[(int) (1.25 * pcm.length) + 7200];
        int phase = 0;
        // Ten blocks of 4410 samples make one second at 44100 Hz. The phase carries on across
        // blocks, so the tone does not break at block edges.
        for (int block = 0; block < 10; block++) {
            for (int i = 0; i < pcm.length; i++) {
                pcm[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * phase++ / 44100));
            }
            out.write(mp3, 0, encoder.encode(pcm, pcm.length, mp3));
        }
        out.write(mp3, 0, encoder.flush(mp3));
        out.close();
        encoder.close();
        // one second of sound is 44100 / 1152 = 38.3 frames, plus the encoder's delay and padding
        int frames = RecordRulesTestSupport.countMp3Frames(file, 128, 44100);
        assertTrue("frames " + frames, frames >= 39 && frames <= 42);
    }
}
