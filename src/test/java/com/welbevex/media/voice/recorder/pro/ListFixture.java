package com.welbevex.media.voice.recorder.pro;

import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.android.misoundrecorder.RecorderService;
import com.android.misoundrecorder.UtilsFun;
import com.welbevex.media.voice.recorder.pro.mediaplayer.ServiceMediaPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import unnamed.PlaybackFlag;
import unnamed.RecordedFile;
import unnamed.RecordingListAdapter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What ListScreenTest and ListRulesTest share: recordings on disk, a clean start, the list screen. */
public final class ListFixture {
    private ListFixture() {
    }

    /** Clears the static state the list, the player service and the recorder keep between tests. */
    public static void reset(Application app) {
        RecordingListAdapter.setSelectedPosition(-1);
        PlaybackFlag.setEnabled(false);
        ServiceMediaPlayer.stop(app);
        ServiceMediaPlayer.isListVisible = false;
        RecorderService.setRecording(false);
        RecorderService.setFilePath("");
        RecorderService.pathExtSDCard = null;
        RecorderService.isStartCut = false;
        UtilsFun.isCutFile = false;
        // A fresh process has no local broadcast manager; the one of an earlier test would still
        // deliver this test's broadcasts to that test's receivers.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    /** A small valid PCM WAV file whose duration the media shadows report as durationMs. */
    public static File wav(File dir, String name, int durationMs, long modified, int dataBytes) throws IOException {
        dir.mkdirs();
        File f = new File(dir, name);
        byte[] h = new byte[44 + dataBytes];
        put(h, 0, "RIFF");
        le(h, 4, 36 + dataBytes);
        put(h, 8, "WAVEfmt ");
        le(h, 16, 16);
        h[20] = 1;
        h[22] = 1;
        le(h, 24, 8000);
        le(h, 28, 16000);
        h[32] = 2;
        h[34] = 16;
        put(h, 36, "data");
        le(h, 40, dataBytes);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(h);
        }
        f.setLastModified(modified);
        DataSource ds = DataSource.toDataSource(f.getPath());
        ShadowMediaPlayer.addMediaInfo(ds, new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_DURATION,
                String.valueOf(durationMs));
        return f;
    }

    private static void put(byte[] b, int at, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[at + i] = (byte) s.charAt(i);
        }
    }

    private static void le(byte[] b, int at, int v) {
        for (int i = 0; i < 4; i++) {
            b[at + i] = (byte) (v >> (8 * i));
        }
    }

    public static ActivityController<ListFileActivity> launch() {
        ActivityController<ListFileActivity> controller = Robolectric.buildActivity(ListFileActivity.class).setup();
        idle();
        return controller;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper (and with it the media player's clock) in 100 ms steps until done holds;
     * fails after a minute of that clock.
     */
    public static void idleUntil(BooleanSupplier done) {
        for (int ms = 0; !done.getAsBoolean(); ms += 100) {
            assertTrue("condition not reached in 60 s", ms < 60000);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** The names of the list's rows, top to bottom. */
    public static List<String> names() {
        List<String> out = new ArrayList<>();
        for (RecordedFile f : RecordingListAdapter.getFiles()) {
            out.add(f.file.getName());
        }
        return out;
    }

    /** The next command the screens sent to the player service, or null. */
    public static Intent nextPlayerCommand() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (ServiceMediaPlayer.class.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }
}
