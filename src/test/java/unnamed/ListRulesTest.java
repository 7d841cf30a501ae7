/*
 * Robolectric tests for the recordings list: how RecordingListAdapter scans folders, how the
 * comparators and the filter order and narrow rows, and how deletes, renames and end-of-track
 * messages move the static selected position. Each test builds fixture files with ListFixture.wav,
 * mostly in the preferred save folder, then either builds an adapter directly or launches
 * ListFileActivity. setUp resets the fixture state and listens for local broadcasts, and tearDown
 * destroys any launched activity, so no test sees another's list, selection or messages.
 */
package unnamed;

import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.misoundrecorder.RecorderService;
import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.welbevex.media.voice.recorder.pro.ListFileActivity;
import com.welbevex.media.voice.recorder.pro.ListFixture;
import com.welbevex.media.voice.recorder.pro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static com.welbevex.media.voice.recorder.pro.ListFixture.idle;
import static com.welbevex.media.voice.recorder.pro.ListFixture.names;
import static com.welbevex.media.voice.recorder.pro.ListFixture.nextPlayerCommand;
import static com.welbevex.media.voice.recorder.pro.ListFixture.wav;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the list's jobs rest on: scanning, comparators, filtering, the selection after sorts,
 * deletes and renames, and the end-of-track rules.
 */
@RunWith(RobolectricTestRunner.class)
public class ListRulesTest {
    /**
     * Base value for the fourth fixture argument; files get T0, T0 + 1000, T0 + 2000, and the
     * launched list shows the largest first (c, b, a).
     */
    private static final long T0 = 1_700_000_000_000L;

    private Application app;
    private File saveDir;
    private ActivityController<ListFileActivity> controller;
    private ListFileActivity activity;
    /**
     * Collects the renameAction string extra of each local deleteAction broadcast; a delete is
     * expected to send "" and a rename the new path.
     */
    private final List<String> localBroadcastPaths = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The folder the launched list reads, taken from the same preference call the app uses.
        saveDir = new File(SoundRecorderPreferenceActivity.getChangSavePath(app));
        ListFixture.reset(app);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                localBroadcastPaths.add(intent.getStringExtra(AppConstants.renameAction));
            }
        }, new IntentFilter(AppConstants.deleteAction));
    }

    @After
    public void tearDown() {
        // Only tests that called launch() have a controller; the rest build adapters or
        // comparators directly.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private void launch() {
        controller = ListFixture.launch();
        activity = controller.get();
    }

    @Test
    public void scanKeepsOnlyRecordingsSkipsTheOneBeingRecordedAndSurvivesAMissingFolder() throws IOException {
        // This folder is never created, so the scan must cope with a directory that does not
        // exist.
        File missing = new File(app.getCacheDir(), "never-created");
        File other = new File(app.getCacheDir(), "other");
        wav(other, "x.wav", 1000, T0, 10);
        wav(other, "y.mp3", 1000, T0, 10);
        // live.wav is marked below as the file being recorded, so it must not be listed even
        // though it is a valid recording.
        File live = wav(other, "live.wav", 1000, T0, 10);
        // Neither a .txt file nor a directory whose name ends in .wav may count as a recording.
        new File(other, "z.txt").createNewFile();
        new File(other, "sub.wav").mkdirs();
        RecorderService.setFilePath(live.getPath());
        RecorderService.setRecording(true);

        RecordingListAdapter adapter = new RecordingListAdapter(Robolectric.buildActivity(android.app.Activity.class)
                .setup().get(), missing, other, null, null, null, null, null);

        // Five entries sit in the folder, and only x.wav and y.mp3 survive, so both .wav and .mp3
        // count.
        assertEquals(2, adapter.getCount());
        assertTrue(names().containsAll(List.of("x.wav", "y.mp3")));
    }

    @Test
    public void comparatorsOrderBothWaysAndUnreadableDurationsTie() throws IOException {
        File dir = new File(app.getCacheDir(), "cmp");
        // big is newer, longer and larger than small, and its name sorts after small's, so every
        // comparator below gives a clear order.
        RecordedFile big = new RecordedFile(wav(dir, "b.wav", 9000, T0 + 1000, 900), false, "", false, false);
        RecordedFile small = new RecordedFile(wav(dir, "a.wav", 3000, T0, 100), false, "", false, false);
        // The boolean picks the direction: true puts small before big, false reverses it.
        assertTrue(new SizeComparator(null, true).compare(small, big) < 0);
        assertTrue(new SizeComparator(null, false).compare(small, big) > 0);
        assertTrue(new DateComparator(null, false).compare(small, big) > 0);
        assertTrue(new NameComparator(null, true).compare(small, big) < 0);
        assertTrue(new DurationComparator(null, true).compare(small, big) < 0);
        assertTrue(new DurationComparator(null, false).compare(small, big) > 0);

        // u1 and u2 are never written, so their durations cannot be read; they must compare as 0
        // both ways, or a sort could see an inconsistent order.
        RecordedFile u1 = new RecordedFile(new File(dir, "u1.wav"), false, "", false, false);
        RecordedFile u2 = new RecordedFile(new File(dir, "u2.wav"), false, "", false, false);
        assertEquals(0, new DurationComparator(null, true).compare(u1, u2));
        assertEquals(0, new DurationComparator(null, true).compare(u2, u1));
    }

    @Test
    public void filterIgnoresCaseAndSurvivesAReload() throws IOException {
        wav(saveDir, "Meeting.wav", 1000, T0, 10);
        wav(saveDir, "memo.mp3", 1000, T0 + 1000, 10);
        wav(saveDir, "talk.wav", 1000, T0 + 2000, 10);
        launch();

        // "ME" matches Meeting.wav and memo.mp3 whatever their case, but not talk.wav.
        activity.adapter.filter("ME");
        assertEquals(List.of("Meeting.wav", "memo.mp3"), names().stream().sorted().toList());
        wav(saveDir, "MEMO2.wav", 1000, T0 + 3000, 10);
        // The filter still applies after a reload: MEMO2.wav joins the two matches, giving 3 rows
        // of 4 files.
        activity.adapter.reloadFiles();
        assertEquals(3, activity.adapter.getCount());
        activity.adapter.filter("");
        assertEquals(4, activity.adapter.getCount());
    }

    @Test
    public void deletingARowAboveThePlayingOneKeepsItSelectedAndForgetsTheRecordersFile() throws IOException {
        wav(saveDir, "a.wav", 1000, T0, 10);
        wav(saveDir, "b.wav", 1000, T0 + 1000, 10);
        File c = wav(saveDir, "c.wav", 1000, T0 + 2000, 10);
        launch();
        assertEquals(List.of("c.wav", "b.wav", "a.wav"), names());
        // Row 2 is a.wav, the oldest file.
        RecordingListAdapter.setSelectedPosition(2);

        Dialog dialog = new Dialog(activity);
        // Deleting c.wav at row 0 shifts every row below up by one, so the selection must drop
        // from 2 to 1 to stay on a.wav.
        new DeleteFileListener(activity, c.getPath(), 0, true, dialog).onClick(null);
        idle();

        assertFalse(c.exists());
        assertEquals(List.of("b.wav", "a.wav"), names());
        assertEquals(1, RecordingListAdapter.getSelectedPosition());
        assertEquals(List.of(""), localBroadcastPaths);
    }

    @Test
    public void renameKeepsFolderAndExtensionFollowsThePlayingRowAndRepointsTheRecorder() throws IOException {
        File a = wav(saveDir, "a.wav", 1000, T0, 10);
        wav(saveDir, "b.wav", 1000, T0 + 1000, 10);
        launch();
        // a.wav is the playing file and sits at row 1, below the newer b.wav.
        activity.currentFilePath = a.getPath();
        RecordingListAdapter.setSelectedPosition(1);
        SoundRecorderPreferenceActivity.setSortType(app, 2);

        EditText edit = new EditText(activity);
        // The leading space must be trimmed; the folder and ".wav" come from the listener's
        // arguments, not from the typed text.
        edit.setText(" zebra");
        Dialog dialog = new Dialog(activity);
        // The dialog is shown so the check below can prove the rename dismissed it.
        dialog.show();
        new RenameConfirmListener(activity, "a.wav", edit, saveDir.getPath(), ".wav", a.getPath(), true, dialog)
                .onClick(null);
        idle();

        File renamed = new File(saveDir, "zebra.wav");
        assertTrue(renamed.exists());
        assertFalse(a.exists());
        assertFalse(dialog.isShowing());
        // Under sort type 2 the renamed file moves to row 0, so the selection must follow it from
        // 1 to 0 and the current path must switch to the new name.
        assertEquals(List.of("zebra.wav", "b.wav"), names());
        assertEquals(renamed.getPath(), activity.currentFilePath);
        assertEquals(0, RecordingListAdapter.getSelectedPosition());
        assertEquals(List.of(renamed.getPath()), localBroadcastPaths);
    }

    @Test
    public void endOfTrackWrapsWithRepeatAllAndStopsAfterTheLastWithoutIt() throws IOException {
        wav(saveDir, "a.wav", 1000, T0, 10);
        File b = wav(saveDir, "b.wav", 1000, T0 + 1000, 10);
        launch();
        SoundRecorderPreferenceActivity.setAutoNext(app, true);
        // Row 1 is a.wav, the last row of the list (b, a).
        RecordingListAdapter.setSelectedPosition(1);
        // The test sends this message as a track ending on the last row with auto-next on: without
        // repeat-all no player command is sent and the selection stays put.
        ListFileActivity.sendMessage(0, -1);
        idle();
        assertNull(nextPlayerCommand());
        assertEquals(1, RecordingListAdapter.getSelectedPosition());

        SoundRecorderPreferenceActivity.setRepeatAll(app, true);
        // With repeat-all the same message wraps to row 0 and a command to play b.wav is sent.
        ListFileActivity.sendMessage(0, -1);
        idle();
        assertEquals(0, RecordingListAdapter.getSelectedPosition());
        Intent play = nextPlayerCommand();
        assertEquals(b.getPath(), play.getStringExtra("path"));
        assertEquals(b.getPath(), ListFileActivity.getCurrentFilePath(activity));
    }

    @Test
    public void aRecordingOfExactlyOneHourShowsHours() throws IOException {
        // Exactly 3600000 ms is the boundary case: both the row and getDurationText must show an
        // hours field, as 01:00:00.
        wav(saveDir, "hour.wav", 3600000, T0, 10);
        launch();
        View row = activity.adapter.getView(0, null, new ListView(activity));
        assertEquals("01:00:00s", ((TextView) row.findViewById(R.id.tv_total_time)).getText().toString());
        assertEquals("01:00:00", ListFileActivity.getDurationText(activity, RecordingListAdapter.getFiles().get(0).file.getPath()));
    }
}
