/*
 * Exercises the recordings list screen end to end. Each test writes WAV-format files through
 * ListFixture into the folder that getChangSavePath returns, launches ListFileActivity, clicks its
 * views and dialogs, and checks rows, counts, files on disk and started intents. Playback is
 * tested by collecting the intents the screen sends to ServiceMediaPlayer, running each in a
 * freshly built service, and reading that service's static state. setUp clears the static state
 * shared between tests, and tearDown destroys the screen and stops the player.
 */
package com.welbevex.media.voice.recorder.pro;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.misoundrecorder.RecorderService;
import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.android.misoundrecorder.UtilsFun;
import com.welbevex.media.voice.recorder.pro.mediaplayer.ServiceMediaPlayer;
import com.welbevex.media.voice.recorder.pro.ringdroid.RingtoneEditActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import unnamed.PlaybackFlag;
import unnamed.RecordedFileList;
import unnamed.RecordingListAdapter;

import static com.welbevex.media.voice.recorder.pro.ListFixture.idle;
import static com.welbevex.media.voice.recorder.pro.ListFixture.idleUntil;
import static com.welbevex.media.voice.recorder.pro.ListFixture.names;
import static com.welbevex.media.voice.recorder.pro.ListFixture.nextPlayerCommand;
import static com.welbevex.media.voice.recorder.pro.ListFixture.wav;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The list of recordings, one test per job of its issue, driven through the screen's own views,
 * listeners and the media player service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ListScreenTest {
    /**
     * Fixed base for last-modified times in ms since the epoch; threeRecordings spaces the files
     * two minutes apart from it, so their date order is fixed.
     */
    private static final long T0 = 1_700_000_000_000L;

    private Application app;
    private File saveDir;
    private ActivityController<ListFileActivity> controller;
    private ListFileActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The folder the screen scans for recordings.
        saveDir = new File(SoundRecorderPreferenceActivity.getChangSavePath(app));
        saveDir.mkdirs();
        // The adapter's selection, the player and the recorder flags are static, so they are reset
        // before each test or they would carry over from the previous one.
        ListFixture.reset(app);
    }

    @After
    public void tearDown() {
        // Null only if the test failed before launching.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Stops the player even when its service was never built in this test.
        ServiceMediaPlayer.stop(app);
    }

    /** a.wav 65 s oldest, c.wav 20 s, B.mp3 40 s newest; sizes c > a > B. */
    private void threeRecordings() throws IOException {
        // The durations are registered with the media shadows directly and do not follow from the
        // data bytes; file sizes are the data bytes plus the 44-byte header.
        wav(saveDir, "a.wav", 65000, T0, 2000);
        wav(saveDir, "c.wav", 20000, T0 + 120000, 4000);
        wav(saveDir, "B.mp3", 40000, T0 + 240000, 1000);
    }

    private void launch() {
        controller = ListFixture.launch();
        activity = controller.get();
    }

    /**
     * Builds a fresh row through the adapter with no view to reuse, so any position works whether
     * or not it is on screen, and the listeners the adapter sets act as on a real row.
     */
    private View row(int position) {
        ListView lv = (ListView) activity.findViewById(R.id.listview_file);
        return activity.adapter.getView(position, null, lv);
    }

    /**
     * performClick returns true only when a click listener ran; the idle then delivers the work it
     * posted.
     */
    private void click(int id) {
        assertTrue(activity.findViewById(id).performClick());
        idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs every command the screens sent to the player service, as Android would. */
    private void runPlayerService() {
        // Idles first so commands posted by the last click have been sent.
        idle();
        Intent intent;
        while ((intent = nextPlayerCommand()) != null) {
            // Each command gets a new service instance; what carries over between commands lives
            // in ServiceMediaPlayer's static members, which the tests read.
            Robolectric.buildService(ServiceMediaPlayer.class, intent).create().startCommand(0, 0);
            idle();
        }
    }

    private Dialog latestDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        return d;
    }

    private void clickIn(Dialog d, int id) {
        assertTrue(d.findViewById(id).performClick());
        idle();
    }

    private Dialog openItemDialog(String name) {
        // Rows are found by path because the current sort decides where a file sits; the row's
        // menu icon opens the item dialog, whose title must be the file name.
        int pos = RecordingListAdapter.indexOfPath(new File(saveDir, name).getPath());
        row(pos).findViewById(R.id.image__row_menu).performClick();
        idle();
        Dialog d = latestDialog();
        assertTrue(d.isShowing());
        assertEquals(name, ((TextView) d.findViewById(R.id.dialog_title)).getText().toString());
        return d;
    }

    // Job 1: the recordings of the save folder and the older folders, newest first, with details.
    @Test
    public void listsRecordingsNewestFirstWithDetails() throws IOException {
        // notes.txt must not be listed, and d.wav in a second folder, stored under
        // "path_recorder_old_1", must be, so the count is 3 + 1 = 4.
        threeRecordings();
        new File(saveDir, "notes.txt").createNewFile();
        File oldDir = new File(saveDir.getParentFile(), "OldRecordings");
        wav(oldDir, "d.wav", 5000, T0 - 60000, 500);
        app.getSharedPreferences("location_recorder", 0).edit()
                .putString("path_recorder_old_1", oldDir.getPath()).commit();

        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO", "android.permission.READ_PHONE_STATE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // The list is reached through the main screen's tab: the intent that tab starts is checked
        // and then used to build the list screen.
        ActivityController<MainActivity> record = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(record.get().findViewById(R.id.tab_file_list).performClick());
        Intent open = shadowOf(record.get()).getNextStartedActivity();
        assertEquals(ListFileActivity.class.getName(), open.getComponent().getClassName());
        controller = Robolectric.buildActivity(ListFileActivity.class, open).setup();
        activity = controller.get();
        idle();

        assertEquals("[4]", text(R.id.total_files));
        assertEquals(4, ((ListView) activity.findViewById(R.id.listview_file)).getAdapter().getCount());
        // Newest first: B (T0 + 240000), c (T0 + 120000), a (T0), then d (T0 - 60000).
        assertEquals(List.of("B.mp3", "c.wav", "a.wav", "d.wav"), names());
        View r = row(2);
        File a = new File(saveDir, "a.wav");
        assertEquals("a.wav", ((TextView) r.findViewById(R.id.tv_file_name)).getText().toString());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd  HH:mm", Locale.getDefault()).format(a.lastModified()),
                ((TextView) r.findViewById(R.id.tv_time)).getText().toString());
        // 65000 ms is 1 min 5 s, shown as "01:05s".
        assertEquals("01:05s", ((TextView) r.findViewById(R.id.tv_total_time)).getText().toString());
        assertEquals(MainActivity.formatFileSize(a.length()),
                ((TextView) r.findViewById(R.id.tv_kb)).getText().toString());
    }

    // Job 2: the four sorts, reversing by a second tap and by the arrows, remembered, selection kept.
    @Test
    public void sortsReversesRemembersAndKeepsThePlayingRow() throws IOException {
        threeRecordings();
        launch();
        // Selects c.wav, the middle row in date order, so the asserts below can check that the
        // selection follows it through each sort.
        row(RecordingListAdapter.indexOfPath(new File(saveDir, "c.wav").getPath()))
                .findViewById(R.id.row_of_list_file).performClick();
        idle();

        click(R.id.image_sort);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_menu_option).getVisibility());
        click(R.id.layout_menu_sort);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_sort_option).getVisibility());

        click(R.id.layout_sort_by_name);
        // The first name sort keeps the descending direction and compares character codes: 'c'
        // (99) > 'a' (97) > 'B' (66), so the uppercase B.mp3 comes last.
        assertEquals(List.of("c.wav", "a.wav", "B.mp3"), names());
        // c.wav is now row 0, and the selection moved with it.
        assertEquals(0, RecordingListAdapter.getSelectedPosition());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_sort_option).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_sort_by_name).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.image_sort_by_date).getVisibility());

        click(R.id.layout_sort_by_name);
        // A second tap on the same sort reverses it, and c.wav moves to row 2.
        assertEquals(List.of("B.mp3", "a.wav", "c.wav"), names());
        assertEquals(2, RecordingListAdapter.getSelectedPosition());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_sort_ascending).getVisibility());

        // The arrows set the direction explicitly instead of toggling it.
        click(R.id.layout_sort_descending);
        assertEquals(List.of("c.wav", "a.wav", "B.mp3"), names());
        click(R.id.layout_sort_ascending);
        assertEquals(List.of("B.mp3", "a.wav", "c.wav"), names());

        click(R.id.layout_sort_by_duration);
        // Duration sort keeps the ascending direction: c 20 s, B 40 s, a 65 s.
        assertEquals(List.of("c.wav", "B.mp3", "a.wav"), names());
        click(R.id.layout_sort_by_size);
        // Size ascending: B 1000, a 2000, c 4000 data bytes, with c.wav selected at row 2.
        assertEquals(List.of("B.mp3", "a.wav", "c.wav"), names());
        assertEquals(2, RecordingListAdapter.getSelectedPosition());
        click(R.id.layout_sort_by_date);
        // Date ascending is oldest first: a (T0), c, then B.
        assertEquals(List.of("a.wav", "c.wav", "B.mp3"), names());

        controller.pause().stop().destroy();
        launch();
        // After destroying and relaunching, the screen reads the sort back from preferences; the
        // stored value after choosing date is 1, and ascending is kept.
        assertEquals(1, SoundRecorderPreferenceActivity.getSortType(app));
        assertEquals(List.of("a.wav", "c.wav", "B.mp3"), names());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_sort_ascending).getVisibility());
    }

    // Job 3: search by name ignoring case; the X clears it and the whole list comes back.
    @Test
    public void searchesByNameAndClearRestoresTheList() throws IOException {
        threeRecordings();
        launch();
        click(R.id.image_sort);
        click(R.id.layout_menu_search);
        EditText search = (EditText) activity.findViewById(R.id.edt_seach);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_search).getVisibility());
        assertTrue(search.isFocused());

        // Matching ignores case: "b" matches B.mp3 only, since neither "a.wav" nor "c.wav"
        // contains a b.
        search.setText("b");
        idle();
        assertEquals(List.of("B.mp3"), names());
        assertEquals("[1]", text(R.id.total_files));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_delete_search).getVisibility());

        click(R.id.image_delete_search);
        assertEquals("", search.getText().toString());
        assertEquals(List.of("B.mp3", "c.wav", "a.wav"), names());
        assertEquals("[3]", text(R.id.total_files));
    }

    // Job 4: play a row in the list: bar, pause/resume, -10 s/+10 s, seek bar, auto-next at the end.
    @Test
    public void playsARowWithThePlayerBarAndMovesOnAtTheEnd() throws IOException {
        threeRecordings();
        // Set before launch so the screen reads it as it starts.
        SoundRecorderPreferenceActivity.setAutoNext(app, true);
        launch();
        row(0).findViewById(R.id.row_of_list_file).performClick();
        idle();
        Intent play = nextPlayerCommand();
        // Command 1 with a path extra starts playback of that file.
        assertEquals(1, play.getIntExtra("command", 0));
        assertEquals(new File(saveDir, "B.mp3").getPath(), play.getStringExtra("path"));
        // The service is run by hand, because Robolectric only records service starts.
        Robolectric.buildService(ServiceMediaPlayer.class, play).create().startCommand(0, 0);
        idle();

        assertTrue(ServiceMediaPlayer.isPlaying());
        assertTrue(PlaybackFlag.isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_control).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_slide).getVisibility());
        SeekBar seek = (SeekBar) activity.findViewById(R.id.progress_seekbar);
        // The seek bar's maximum is the duration in ms: 40000 for B.mp3, shown as "00:40".
        assertEquals(40000, seek.getMax());
        assertEquals("00:40", text(R.id.duration_time));

        click(R.id.iv_control_play_pause);
        runPlayerService();
        assertFalse(ServiceMediaPlayer.isPlaying());
        int paused = ServiceMediaPlayer.getCurrentPosition();
        click(R.id.iv_control_next);
        runPlayerService();
        // +10 s moves both the player and the seek bar by 10000 ms.
        assertEquals(paused + 10000, ServiceMediaPlayer.getCurrentPosition());
        assertEquals(paused + 10000, seek.getProgress());
        click(R.id.iv_control_pre);
        runPlayerService();
        assertEquals(paused, ServiceMediaPlayer.getCurrentPosition());
        click(R.id.iv_control_pre);
        runPlayerService();
        // A second -10 s from the paused position ends at 0, so a rewind never goes below zero.
        assertEquals(0, ServiceMediaPlayer.getCurrentPosition());
        click(R.id.iv_control_play_pause);
        runPlayerService();
        assertTrue(ServiceMediaPlayer.isPlaying());

        seek.setProgress(35000);
        // setProgress alone does not seek; the listener's onStopTrackingTouch sends the seek
        // command, as when a finger lifts.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        runPlayerService();
        assertEquals(35000, ServiceMediaPlayer.getCurrentPosition());

        // From 35 s, 5 s of looper clock remain on B.mp3's 40 s; idleUntil advances in 100 ms
        // steps until the service flags completion.
        idleUntil(() -> ServiceMediaPlayer.playbackCompleted);
        idle();
        // With auto-next on, the selection moves from row 0 to row 1 (c.wav), and a play command
        // for c.wav is sent.
        assertEquals(1, RecordingListAdapter.getSelectedPosition());
        Intent next = nextPlayerCommand();
        assertEquals(1, next.getIntExtra("command", 0));
        assertEquals(new File(saveDir, "c.wav").getPath(), next.getStringExtra("path"));
    }

    // Job 4, repeat-all without auto-next: the same recording plays again.
    @Test
    public void repeatAllReplaysTheSameRecording() throws IOException {
        threeRecordings();
        SoundRecorderPreferenceActivity.setRepeatAll(app, true);
        launch();
        row(1).findViewById(R.id.row_of_list_file).performClick();
        runPlayerService();
        int[] last = {0};
        // Waits until the position drops below its previous value, which means c.wav (20 s)
        // started over.
        idleUntil(() -> {
            int now = ServiceMediaPlayer.getCurrentPosition();
            boolean wrapped = now < last[0];
            last[0] = now;
            return wrapped;
        });
        assertTrue(ServiceMediaPlayer.isPlaying());
        assertEquals(1, RecordingListAdapter.getSelectedPosition());
        // Repeat-all loops in the service without the screen sending a new command or moving the
        // selection.
        assertNull(nextPlayerCommand());
    }

    // Job 5: the full player from the bar (attach mode) and from the item dialog (plays that file).
    @Test
    public void opensTheFullPlayerFromTheBarAndTheItemDialog() throws IOException {
        threeRecordings();
        launch();
        row(1).findViewById(R.id.row_of_list_file).performClick();
        runPlayerService();

        // Tapping the bar opens the full player with the whole list of 3 and the playing row's
        // position 1, without the kind extra.
        click(R.id.layout_control);
        Intent bar = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilePlayActivity.class.getName(), bar.getComponent().getClassName());
        RecordedFileList list = (RecordedFileList) bar.getSerializableExtra(UtilsFun.EXTRACT_FILE_INFO);
        assertEquals(3, list.files.size());
        assertEquals(1, bar.getIntExtra(UtilsFun.EXTRACT_FILE_INFO_POST, -1));
        assertFalse(bar.hasExtra(UtilsFun.EXTRACT_KIND_INFO));

        // a.wav is row 2 in date order, and the dialog's play entry adds the kind extra.
        Dialog d = openItemDialog("a.wav");
        clickIn(d, R.id.dialog_play);
        assertFalse(d.isShowing());
        Intent item = shadowOf(activity).getNextStartedActivity();
        assertEquals(FilePlayActivity.class.getName(), item.getComponent().getClassName());
        assertEquals(2, item.getIntExtra(UtilsFun.EXTRACT_FILE_INFO_POST, -1));
        assertTrue(item.hasExtra(UtilsFun.EXTRACT_KIND_INFO));
    }

    /**
     * Opens the item dialog, taps its rename entry and returns the rename dialog that follows.
     */
    private Dialog openRenameDialog(String name) {
        clickIn(openItemDialog(name), R.id.dialog_rename);
        return latestDialog();
    }

    // Job 6: rename from the item dialog; taken, empty and recording names are refused.
    @Test
    public void renamesFromTheItemDialogAndRefusesBadNames() throws IOException {
        threeRecordings();
        launch();

        Dialog rename = openRenameDialog("a.wav");
        EditText edit = (EditText) rename.findViewById(R.id.edt_file_name);
        // The field shows the name without its extension.
        assertEquals("a", edit.getText().toString());
        // "c" would become c.wav, which exists, so the rename is refused and a.wav stays.
        edit.setText("c");
        clickIn(rename, R.id.btn_ok);
        assertEquals(app.getString(R.string.title_warning_file_exist),
                shadowOf(activity.warningDialog).getMessage().toString());
        assertTrue(new File(saveDir, "a.wav").exists());

        rename = openRenameDialog("a.wav");
        ((EditText) rename.findViewById(R.id.edt_file_name)).setText("  ");
        clickIn(rename, R.id.btn_ok);
        assertEquals(app.getString(R.string.can_not_rename),
                shadowOf(activity.warningDialog).getMessage().toString());

        rename = openRenameDialog("a.wav");
        ((EditText) rename.findViewById(R.id.edt_file_name)).setText("meeting");
        clickIn(rename, R.id.btn_ok);
        assertFalse(rename.isShowing());
        assertFalse(new File(saveDir, "a.wav").exists());
        assertTrue(new File(saveDir, "meeting.wav").exists());
        assertTrue(names().contains("meeting.wav"));

        // Marks c.wav as the file being recorded, which makes renaming it show a warning instead
        // of the rename dialog.
        RecorderService.setFilePath(new File(saveDir, "c.wav").getPath());
        RecorderService.setRecording(true);
        Dialog item = openItemDialog("c.wav");
        clickIn(item, R.id.dialog_rename);
        assertEquals(app.getString(R.string.rename_warning_recording),
                shadowOf(activity.warningDialog).getMessage().toString());
        assertTrue(new File(saveDir, "c.wav").exists());
    }

    // Job 6: delete and details from the item dialog.
    @Test
    public void deletesAndShowsDetailsFromTheItemDialog() throws IOException {
        threeRecordings();
        launch();

        clickIn(openItemDialog("a.wav"), R.id.dialog_view_detail);
        Dialog detail = latestDialog();
        assertEquals("Name: a.wav", ((TextView) detail.findViewById(R.id.dialog_detail_name)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.dialog_detail_duration)).getText().toString()
                .endsWith("01:05"));
        assertTrue(((TextView) detail.findViewById(R.id.dialog_detail_location)).getText().toString()
                .contains(new File(saveDir, "a.wav").getPath()));

        clickIn(openItemDialog("a.wav"), R.id.dialog_delete);
        Dialog confirm = latestDialog();
        assertEquals("a.wav", ((TextView) confirm.findViewById(R.id.name_file)).getText().toString());
        clickIn(confirm, R.id.btn_ok);
        assertFalse(new File(saveDir, "a.wav").exists());
        // After the confirm, the list and the count drop to B.mp3 and c.wav.
        assertEquals(List.of("B.mp3", "c.wav"), names());
        assertEquals("[2]", text(R.id.total_files));
    }

    // Job 6: move to the SD card folder, offered only when there is a card and the file is not on it.
    @Test
    public void movesToTheSdCardFolder() throws IOException {
        threeRecordings();
        File card = new File(app.getCacheDir(), "card/VoiceRecorder");
        card.mkdirs();
        RecorderService.pathExtSDCard = card.getPath();
        // Runs AsyncTask work inline, so the move finishes inside the click.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        launch();

        // With no card path the dialog hides the move entry; the path is restored before the next
        // dialog is opened.
        RecorderService.pathExtSDCard = null;
        Dialog item = openItemDialog("a.wav");
        assertEquals(View.GONE, item.findViewById(R.id.dialog_view_remove).getVisibility());
        item.dismiss();
        RecorderService.pathExtSDCard = card.getPath();
        item = openItemDialog("a.wav");
        assertEquals(View.VISIBLE, item.findViewById(R.id.dialog_view_remove).getVisibility());

        clickIn(item, R.id.dialog_view_remove);
        assertTrue(new File(card, "a.wav").exists());
        assertFalse(new File(saveDir, "a.wav").exists());
        // The moved file is listed under its new path.
        assertTrue(RecordingListAdapter.indexOfPath(new File(card, "a.wav").getPath()) >= 0);
        Dialog done = latestDialog();
        assertEquals(app.getString(R.string.new_path) + " " + new File(card, "a.wav").getPath(),
                ((TextView) done.findViewById(R.id.text_notification)).getText().toString());

        item = openItemDialog("c.wav");
        // A file of the same name already on the card makes the move fail with the file-exists
        // warning and keeps the source.
        new File(card, "c.wav").createNewFile();
        clickIn(item, R.id.dialog_view_remove);
        assertTrue(new File(saveDir, "c.wav").exists());
        assertEquals(app.getString(R.string.title_warning_file_exist),
                shadowOf((android.app.AlertDialog) latestDialog()).getMessage().toString());

        // a source removed behind the list's back fails the move the same way
        item = openItemDialog("B.mp3");
        assertTrue(new File(saveDir, "B.mp3").delete());
        clickIn(item, R.id.dialog_view_remove);
        assertFalse(new File(card, "B.mp3").exists());
        assertEquals(app.getString(R.string.title_warning_file_exist),
                shadowOf((android.app.AlertDialog) latestDialog()).getMessage().toString());
    }

    // Job 6: share (chooser of ACTION_SEND) and cut (the editor) from the item dialog.
    @Test
    public void sharesAndCutsFromTheItemDialog() throws IOException {
        threeRecordings();
        launch();
        File c = new File(saveDir, "c.wav");

        clickIn(openItemDialog("c.wav"), R.id.dialog_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The type is always "audio/mpeg" here; the stream extra is a file URI, compared with the
        // path after the scheme is dropped.
        assertEquals("audio/mpeg", send.getType());
        assertEquals(c.getPath(), send.getParcelableExtra(Intent.EXTRA_STREAM).toString().replace("file://", ""));

        clickIn(openItemDialog("c.wav"), R.id.dialog_cut);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals(RingtoneEditActivity.class.getName(), edit.getComponent().getClassName());
        // The editor gets ACTION_EDIT with the plain path as data, and isStartCut is set.
        assertEquals(c.getPath(), edit.getData().toString());
        assertTrue(RecorderService.isStartCut);
    }

    // Job 7: the top bar acts on the selected row.
    @Test
    public void topBarActsOnTheSelectedRow() throws IOException {
        threeRecordings();
        launch();
        // Selects and plays c.wav, row 1; the top bar's buttons act on this row.
        row(1).findViewById(R.id.row_of_list_file).performClick();
        runPlayerService();
        File c = new File(saveDir, "c.wav");

        click(R.id.btn_share_top_bar);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        click(R.id.btn_cut_top_bar);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(c.getPath(), edit.getData().toString());
        runPlayerService();
        // Opening the editor also stops playback.
        assertFalse(ServiceMediaPlayer.isPlaying());

        click(R.id.btn_rename_top_bar);
        Dialog rename = latestDialog();
        assertEquals("c", ((EditText) rename.findViewById(R.id.edt_file_name)).getText().toString());
        rename.findViewById(R.id.btn_cancel).performClick();
        assertFalse(rename.isShowing());

        click(R.id.btn_delete_top_bar);
        Dialog confirm = latestDialog();
        assertEquals("c.wav", ((TextView) confirm.findViewById(R.id.name_file)).getText().toString());
        clickIn(confirm, R.id.btn_ok);
        assertFalse(c.exists());
        // Deleting the selected row clears the selection to -1 and hides the player bar.
        assertEquals(-1, RecordingListAdapter.getSelectedPosition());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_control).getVisibility());
        assertEquals(List.of("B.mp3", "a.wav"), names());
    }

    // Job 8: delete several in delete mode; nothing checked asks to choose; cancel leaves the mode.
    @Test
    public void deletesSeveralCheckedFiles() throws IOException {
        threeRecordings();
        launch();
        click(R.id.image_sort);
        click(R.id.layout_menu_delete);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_bottom_list).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.listview_file_select).getVisibility());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.checkbox).getVisibility());

        // With nothing checked, OK opens a dialog asking to choose, closed by btn_close.
        click(R.id.btn_ok_list);
        Dialog choose = latestDialog();
        assertNotNull(choose.findViewById(R.id.btn_close));
        clickIn(choose, R.id.btn_close);
        assertFalse(choose.isShowing());

        // A row can be checked through its checkbox or by tapping the row; rows 0 (B.mp3) and 2
        // (a.wav) make the count 2.
        row(0).findViewById(R.id.checkbox).performClick();
        row(2).findViewById(R.id.row_of_list_file).performClick();
        click(R.id.btn_ok_list);
        Dialog confirm = latestDialog();
        assertEquals(app.getString(R.string.confirm_delete_multi_file_title) + " 2",
                ((TextView) confirm.findViewById(R.id.dialog_multi_title)).getText().toString());
        clickIn(confirm, R.id.tv_ok);
        assertFalse(new File(saveDir, "B.mp3").exists());
        assertFalse(new File(saveDir, "a.wav").exists());
        assertTrue(new File(saveDir, "c.wav").exists());
        assertEquals("[1]", text(R.id.total_files));

        click(R.id.btn_cancel_list);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_bottom_list).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.listview_file).getVisibility());
        // Cancel leaves delete mode: the bottom bar hides, the normal list shows and the adapter's
        // selection mode is off.
        assertFalse(activity.adapter.selectionMode);
    }

    // Job 9: remove-ads row and dialog open the store page; gift button; keep-screen-on.
    @Test
    public void removeAdsGiftAndKeepScreenOn() throws IOException {
        threeRecordings();
        // The counter is 3 before launch; launching raises it to 4, and here the remove-ads dialog
        // is shown.
        SoundRecorderPreferenceActivity.setCountShowAdsListView(app, 3);
        SoundRecorderPreferenceActivity.setKeepScreenOn(app, true);
        launch();

        // Keep-screen-on is applied as a window flag.
        assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(View.GONE, activity.findViewById(R.id.ads_gift).getVisibility());
        assertEquals(4, SoundRecorderPreferenceActivity.getCountShowAdsListView(app));

        Dialog ads = latestDialog();
        assertTrue(ads.isShowing());
        clickIn(ads, R.id.btn_ok);
        assertFalse(ads.isShowing());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(app.getString(R.string.remove_ads_store_url), store.getDataString());

        // The remove-ads row opens the same store page as the dialog.
        click(R.id.tv_remove_ads);
        assertEquals(app.getString(R.string.remove_ads_store_url),
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
