/*
 * Robolectric tests that drive FilePlayActivity through the intents other screens send, view
 * clicks and the main looper's clock, and then check the screen's views, the saved preferences and
 * ServiceMediaPlayer's static state. ServiceMediaPlayer is never started by the framework: serve
 * takes each queued service intent and delivers it to a freshly built service instance, so a test
 * must call serve (directly or through start, click, play or until) before it asserts on the
 * player. wav must create every file before listIntent, because listIntent copies the current
 * contents of files. setUp resets the shared static fields on the service, the screen and the list
 * adapter, and tearDown destroys the live screen.
 */
package com.welbevex.media.voice.recorder.pro;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import unnamed.PlaybackFlag;
import unnamed.RecordedFile;
import unnamed.RecordedFileList;
import unnamed.RecordingListAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The player screen, started with the extras the list and the editor's result send, driving the
 * real ServiceMediaPlayer with the commands the screen records.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerScreenTest {
    private Application app;
    private ActivityController<FilePlayActivity> controller;
    private FilePlayActivity activity;
    /**
     * Files in creation order, so an index here is the same position that listIntent passes to the
     * screen and that the tests compare with RecordingListAdapter's selection.
     */
    private final ArrayList<RecordedFile> files = new ArrayList<>();

    /**
     * Each field reset below is static, so this puts every test at the same start: no track, no
     * cut-file mode, no current path, no selected row and an empty adapter list.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ServiceMediaPlayer.stop(app);
        ServiceMediaPlayer.isListVisible = false;
        UtilsFun.isCutFile = false;
        FilePlayActivity.currentPath = null;
        PlaybackFlag.setEnabled(false);
        // -1 is the value the stop test expects for "no row selected".
        RecordingListAdapter.setSelectedPosition(-1);
        RecordingListAdapter.fileList = new ArrayList<>();
    }

    @After
    public void tearDown() {
        // A live screen would keep receiving the service's messages in later tests.
        if (controller != null) {
            // This destroys only the screen held in controller; tests that build a second screen
            // destroy the first one themselves before replacing it.
            controller.pause().stop().destroy();
        }
        // Called both here and in setUp, so the service state is reset at both ends of a test.
        ServiceMediaPlayer.stop(app);
    }

    // ---- helpers ----

    /** A small WAV in the save folder; the players are told it lasts durationMs. */
    private File wav(String name, int durationMs) throws Exception {
        // The file goes in the folder the app's preference names, which is where ListFileActivity
        // finds it in the list-screen tests.
        File dir = new File(SoundRecorderPreferenceActivity.getChangSavePath(app));
        dir.mkdirs();
        File file = new File(dir, name);
        // 1600 bytes of silent 16-bit mono PCM at 8000 Hz is 800 samples, 0.1 s of real audio; the
        // length the players report comes from register instead.
        byte[] pcm = new byte[1600];
        ByteBuffer b = ByteBuffer.allocate(44 + pcm.length).order(ByteOrder.LITTLE_ENDIAN);
        // Standard 44-byte WAV header: RIFF size 36 + 1600 = 1636, a 16-byte fmt chunk with format
        // 1 (PCM), 1 channel, 8000 Hz, byte rate 8000 × 2 = 16000, block align 2, 16 bits per
        // sample, then the data chunk of 1600 bytes.
        b.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVE".getBytes()).put("fmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(pcm.length).put(pcm);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        // Registered under the file's path, which is the same string the screens pass to the
        // player and the retriever.
        register(file, durationMs);
        files.add(new RecordedFile(file, false, null, false, false));
        return file;
    }

    private static void register(File file, int durationMs) {
        // MediaInfo takes the duration and a preparation delay of 0, so prepare completes at once
        // on the looper clock; the retriever entry supplies the duration as a string to any code
        // that reads METADATA_KEY_DURATION.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
    }

    /** The extras ListFileActivity.openPlayerIfExists sends (a serialized copy of the list). */
    private Intent listIntent(int position) {
        // The screen gets the list in two ways: through the adapter's static list and as a
        // serialized RecordedFileList extra. Both are copies, so files added later do not reach a
        // screen that is already open.
        RecordingListAdapter.fileList = new ArrayList<>(files);
        Intent intent = new Intent(app, FilePlayActivity.class);
        intent.putExtra(UtilsFun.EXTRACT_FILE_INFO, new RecordedFileList(new ArrayList<>(files)));
        intent.putExtra(UtilsFun.EXTRACT_FILE_INFO_POST, position);
        // The position is sent under both keys; fromTheListBar removes the KIND key to send the
        // extras without it.
        intent.putExtra(UtilsFun.EXTRACT_KIND_INFO, position);
        return intent;
    }

    private void start(Intent intent) {
        // setup() runs create, start and resume, so by the time serve runs, the screen's first
        // play command is already queued.
        controller = Robolectric.buildActivity(FilePlayActivity.class, intent).setup();
        activity = controller.get();
        serve();
    }

    /** Runs every command the screens sent to ServiceMediaPlayer, and the messages it sends back. */
    private void serve() {
        // One round takes the next queued service intent; a command whose handling queues another
        // is served in a later round. The 20-round bound stops a chain that never empties, and the
        // loop returns as soon as nothing is queued.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedService();
            if (next == null) {
                return;
            }
            // A new service instance for every command; assertions read the service's static
            // state, such as isPlaying and isStopped, not the instance.
            Robolectric.buildService(ServiceMediaPlayer.class, next).create().startCommand(0, 0);
        }
    }

    /** Lets the (shadow) player run for ms, then serves what the screen sent meanwhile. */
    private void play(long ms) {
        // Advancing the paused looper clock moves the shadow player's position and runs the
        // screen's posted progress updates that fall due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
        serve();
    }

    /**
     * Runs the screen and the service in 10 ms steps of the looper's clock until the condition
     * holds; fails after 10 s of that clock.
     */
    private void until(String what, BooleanSupplier condition) {
        // ms counts looper time, not wall time: a condition that becomes true after 350 ms of
        // clock passes after 35 rounds, and the assert fails once ms reaches 10000 with the
        // condition still false.
        for (int ms = 0; !condition.getAsBoolean(); ms += 10) {
            assertTrue("timed out waiting for " + what, ms < 10000);
            play(10);
        }
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void click(int id) {
        view(id).performClick();
        serve();
    }

    private int icon(int id) {
        // getCreatedFromResId gives the drawable resource the image was inflated from, so it can
        // be compared with R.drawable ids.
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    private boolean noCommandSent() {
        // Peek leaves the intent queued, so a later serve still runs it.
        return shadowOf(app).peekNextStartedService() == null;
    }

    // ---- jobs ----

    @Test
    public void playPauseStop_titleTimesAndSeekBarFollow() throws Exception {
        wav("alpha.wav", 3000);
        wav("beta.wav", 4000);
        start(listIntent(0));

        assertTrue(ServiceMediaPlayer.isPlaying());
        assertEquals("alpha.wav", text(R.id.tv_title));
        assertEquals("00:03", text(R.id.duration_time));
        SeekBar seekBar = (SeekBar) view(R.id.progress_seekbar);
        assertEquals(3000, seekBar.getMax());
        // Progress updates land on posted ticks, so after 1100 ms only a lower bound on the seek
        // bar is certain.
        play(1100);
        assertEquals("00:01", text(R.id.elapse_time));
        assertTrue(seekBar.getProgress() >= 1000);

        click(R.id.btn_play_pause);
        assertFalse(ServiceMediaPlayer.isPlaying());
        assertFalse(ServiceMediaPlayer.isStopped);
        click(R.id.btn_play_pause);
        assertTrue(ServiceMediaPlayer.isPlaying());

        click(R.id.btn_stop);
        assertTrue(ServiceMediaPlayer.isStopped);
        assertEquals("00:00", text(R.id.elapse_time));
        assertEquals(0, seekBar.getProgress());
        assertEquals(R.drawable.btn_play, icon(R.id.btn_play_pause));
        // Stop also clears the list selection.
        assertEquals(-1, RecordingListAdapter.getSelectedPosition());

        // Play after stop starts the same file again.
        click(R.id.btn_play_pause);
        assertTrue(ServiceMediaPlayer.isPlaying());
        assertEquals(files.get(0).file.getAbsolutePath(), FilePlayActivity.currentPath);
    }

    @Test
    public void trackButtons_stepThroughTheListAndStopAtItsEnds() throws Exception {
        wav("a.wav", 3000);
        wav("b.wav", 3000);
        wav("c.wav", 3000);
        start(listIntent(0));
        assertFalse(view(R.id.btn_first).isEnabled());

        // At the first item "previous" does nothing.
        view(R.id.btn_first).performClick();
        assertTrue(noCommandSent());

        click(R.id.btn_last);
        assertEquals("b.wav", text(R.id.tv_title));
        assertEquals(1, RecordingListAdapter.getSelectedPosition());
        // After a track change the test waits on the looper clock for the next-track button to be
        // enabled again before clicking it.
        until("the track buttons to come back", () -> view(R.id.btn_last).isEnabled());
        click(R.id.btn_last);
        assertEquals("c.wav", text(R.id.tv_title));
        assertEquals(files.get(2).file.getPath(), FilePlayActivity.currentPath);
        assertFalse(view(R.id.btn_last).isEnabled());
        // A disabled track button is also drawn at half opacity.
        assertEquals(0.5f, view(R.id.btn_last).getAlpha(), 0f);

        // At the last item "next" does nothing.
        view(R.id.btn_last).performClick();
        assertTrue(noCommandSent());

        until("the track buttons to come back", () -> view(R.id.btn_first).isEnabled());
        click(R.id.btn_first);
        assertEquals("b.wav", text(R.id.tv_title));
        assertTrue(ServiceMediaPlayer.isPlaying());
        assertTrue(view(R.id.btn_last).isEnabled());
    }

    @Test
    public void repeatAndAutoNextToggles_areRemembered() throws Exception {
        wav("a.wav", 3000);
        start(listIntent(0));
        assertEquals(R.drawable.ic_repeat_dis, icon(R.id.btn_repeat));

        click(R.id.btn_repeat);
        assertTrue(SoundRecorderPreferenceActivity.isRepeatAll(app));
        assertEquals(app.getString(R.string.repeat_on), ShadowToast.getTextOfLatestToast());
        click(R.id.btn_auto_next);
        assertTrue(SoundRecorderPreferenceActivity.isAutoNext(app));
        assertEquals(R.drawable.ic_auto_next_ena, icon(R.id.btn_auto_next));
        assertEquals(app.getString(R.string.auto_next_on), ShadowToast.getTextOfLatestToast());

        // A new player screen starts from the saved settings.
        controller.pause().stop().destroy();
        start(listIntent(0));
        assertEquals(R.drawable.ic_repeat_all, icon(R.id.btn_repeat));
        assertEquals(R.drawable.ic_auto_next_ena, icon(R.id.btn_auto_next));

        click(R.id.btn_auto_next);
        assertFalse(SoundRecorderPreferenceActivity.isAutoNext(app));
        assertEquals(R.drawable.ic_auto_next_dis, icon(R.id.btn_auto_next));
        click(R.id.btn_repeat);
        assertFalse(SoundRecorderPreferenceActivity.isRepeatAll(app));
        assertEquals(app.getString(R.string.repeat_off), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void seekButtonsBarAndFineSeekPanel() throws Exception {
        wav("long.wav", 100000);
        start(listIntent(0));
        // Paused at 0, so the positions below do not move with the clock.
        click(R.id.btn_play_pause);
        click(R.id.ln_backw_60);

        click(R.id.btn_next);
        // One press of btn_next moves forward 10 s.
        assertEquals(10000, ServiceMediaPlayer.getCurrentPosition());
        assertEquals(10000, ((SeekBar) view(R.id.progress_seekbar)).getProgress());
        click(R.id.btn_prev);
        assertEquals(0, ServiceMediaPlayer.getCurrentPosition());

        // A long press opens the fine-seek panel and hides the ads layout while it is shown.
        assertTrue(view(R.id.btn_next).performLongClick());
        assertEquals(View.VISIBLE, view(R.id.ln_change_timer).getVisibility());
        assertEquals(View.GONE, view(R.id.layout_ads).getVisibility());
        // Each target is cumulative from 0 on a 100 s track: +5 s gives 5000, +30 s gives 35000,
        // +60 s gives 95000, then −60 s gives 35000, −30 s gives 5000 and −5 s gives 0; none of
        // them reaches either end, so no step is clamped.
        int[][] steps = {{R.id.ln_forw_5, 5000}, {R.id.ln_forw_30, 35000}, {R.id.ln_forw_60, 95000},
                {R.id.ln_backw_60, 35000}, {R.id.ln_backw_30, 5000}, {R.id.ln_backw_5, 0}};
        for (int[] step : steps) {
            click(step[0]);
            assertEquals(step[1], ServiceMediaPlayer.getCurrentPosition());
        }
        click(R.id.iv_close);
        assertEquals(View.GONE, view(R.id.ln_change_timer).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.layout_ads).getVisibility());

        // The first back press only closes the panel.
        view(R.id.btn_prev).performLongClick();
        activity.onBackPressed();
        assertEquals(View.GONE, view(R.id.ln_change_timer).getVisibility());
        assertFalse(activity.isFinishing());

        SeekBar seekBar = (SeekBar) view(R.id.progress_seekbar);
        // setProgress does not call onStopTrackingTouch, so the test calls it itself; the seek
        // command is sent only when the touch is released.
        seekBar.setProgress(42000);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        serve();
        assertEquals(42000, ServiceMediaPlayer.getCurrentPosition());
        assertEquals("00:42", text(R.id.elapse_time));
    }

    @Test
    public void seekIsClampedToTheTrack() throws Exception {
        wav("short.wav", 20000);
        start(listIntent(0));
        click(R.id.btn_play_pause);
        // On a 20 s track, 5 s forward and then 30 s back would give −25 s, which is clamped to 0.
        click(R.id.ln_forw_5);
        click(R.id.ln_backw_30);
        assertEquals(0, ServiceMediaPlayer.getCurrentPosition());
        assertEquals("00:00", text(R.id.elapse_time));

        // Past the end: the position is pinned at the duration and the play icon is shown.
        view(R.id.ln_forw_60).performClick();
        assertEquals(20000, ((SeekBar) view(R.id.progress_seekbar)).getProgress());
        assertEquals("00:20", text(R.id.elapse_time));
        assertEquals(R.drawable.btn_play, icon(R.id.btn_play_pause));
    }

    @Test
    public void twoPages_detailsAndPlaylist_pickingARowPlaysIt() throws Exception {
        File a = wav("first.wav", 65000);
        wav("second.wav", 3000);
        wav("third.wav", 3000);
        start(listIntent(0));

        ViewPager pager = (ViewPager) view(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        // The detail page's views are reached through the root view of one of its own fields.
        View detail = activity.findViewById(R.id.fragment_detail_name).getRootView();
        assertEquals("first.wav", ((TextView) detail.findViewById(R.id.fragment_detail_name)).getText().toString());
        assertEquals(a.getAbsolutePath(), ((TextView) detail.findViewById(R.id.fragment_detail_location)).getText().toString());
        assertEquals(MainActivity.formatFileSize(a.length()), ((TextView) detail.findViewById(R.id.fragment_detail_size)).getText().toString());
        // 65000 ms is 1 minute 5 seconds, shown as 01:05.
        assertEquals("01:05", ((TextView) detail.findViewById(R.id.fragment_detail_duration)).getText().toString());
        assertFalse(((TextView) detail.findViewById(R.id.fragment_detail_time_creat)).getText().toString().isEmpty());

        pager.setCurrentItem(1);
        // Idling the looper delivers the page change, which moves the page dots.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ic_dot_on, icon(R.id.ic_dot_second));
        assertEquals(R.drawable.ic_dot_off, icon(R.id.ic_dot_first));

        ListView list = (ListView) activity.findViewById(R.id.lv_fragment);
        assertNotNull(list);
        assertEquals(3, list.getAdapter().getCount());
        // Position 2 and id 2 pick the third row, third.wav.
        list.performItemClick(null, 2, 2);
        serve();
        assertEquals("third.wav", text(R.id.tv_title));
        assertEquals(files.get(2).file.getPath(), FilePlayActivity.currentPath);
        assertTrue(ServiceMediaPlayer.isPlaying());
        assertEquals(2, RecordingListAdapter.getSelectedPosition());
        // The pick leaves the screen on the picked file's details alone, so the page dots go.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(View.GONE, view(R.id.ic_dot_first).getVisibility());
        assertEquals(View.GONE, view(R.id.ic_dot_second).getVisibility());
    }

    @Test
    public void rename_followsTheNameChecks() throws Exception {
        File old = wav("memo.wav", 3000);
        File other = wav("taken.wav", 3000);
        start(listIntent(0));

        click(R.id.image_rename);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText edit = (EditText) dialog.findViewById(R.id.edt_file_name);
        // The name box is filled with the file name without its extension.
        assertEquals("memo", edit.getText().toString());

        // A name already taken is refused with a warning.
        edit.setText("taken");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals(app.getString(R.string.error_file_was_not_be_rename),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(old.exists());
        assertTrue(other.exists());

        click(R.id.image_rename);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_file_name)).setText("  meeting");
        dialog.findViewById(R.id.btn_ok).performClick();
        File renamed = new File(old.getParent(), "meeting.wav");
        assertFalse(old.exists());
        assertTrue(renamed.exists());
        assertEquals("meeting.wav", text(R.id.tv_title));
        assertEquals(renamed.getPath(), FilePlayActivity.currentPath);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void delete_asksThenGoesBackToTheList() throws Exception {
        File file = wav("gone.wav", 3000);
        start(listIntent(0));
        view(R.id.btn_next).performLongClick();

        click(R.id.image_delete);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("gone.wav", ((TextView) dialog.findViewById(R.id.name_file)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        serve();

        // Confirming deletes the file, stops playback and finishes the screen, which returns to
        // the list.
        assertFalse(file.exists());
        assertTrue(ServiceMediaPlayer.isStopped);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void detailsShareAndEditor() throws Exception {
        File file = wav("talk.wav", 3000);
        start(listIntent(0));

        click(R.id.image_detail);
        Dialog details = ShadowDialog.getLatestDialog();
        // The details dialog prefixes each value with its label string.
        assertEquals(app.getString(R.string.detail_name) + ": talk.wav",
                ((TextView) details.findViewById(R.id.dialog_detail_name)).getText().toString());
        assertEquals(app.getString(R.string.duration) + " 00:03",
                ((TextView) details.findViewById(R.id.dialog_detail_duration)).getText().toString());
        details.dismiss();

        click(R.id.image_upload);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Sharing wraps an ACTION_SEND intent in a chooser, and its stream Uri points at the
        // playing file.
        assertEquals(file.getAbsolutePath(), ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

        click(R.id.image_split);
        assertFalse(ServiceMediaPlayer.isPlaying());
        // Opening the editor pauses playback first, then starts RingtoneEditActivity for a result,
        // with the file path as the intent data.
        Intent edit = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(file.getAbsolutePath(), edit.getData().toString());
    }

    @Test
    public void singleFileMode_onePageAndNoListButtons() throws Exception {
        File file = wav("single.wav", 3000);
        // A single path extra, with no list extras, puts the screen in single-file mode.
        Intent intent = new Intent(app, FilePlayActivity.class).putExtra("extra_string_file_path", file.getAbsolutePath());
        start(intent);

        assertTrue(ServiceMediaPlayer.isPlaying());
        assertEquals("single.wav", text(R.id.tv_title));
        assertEquals(1, ((ViewPager) view(R.id.pager)).getAdapter().getCount());
        assertEquals(View.GONE, view(R.id.ic_dot_first).getVisibility());
        // Every list-only control, including the repeat and auto-next toggles, is disabled and
        // drawn at half opacity.
        for (int id : new int[]{R.id.btn_first, R.id.btn_last, R.id.btn_repeat, R.id.btn_auto_next}) {
            assertFalse(view(id).isEnabled());
            assertEquals(0.5f, view(id).getAlpha(), 0f);
        }
        // Leaving a single-file session stops it.
        click(R.id.image_back);
        assertTrue(ServiceMediaPlayer.isStopped);
        assertFalse(UtilsFun.isCutFile);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editorResult_playsTheNewFileAlone() throws Exception {
        wav("a.wav", 3000);
        wav("b.wav", 3000);
        File cut = wav("a_cut.wav", 2000);
        start(listIntent(0));
        click(R.id.image_split);
        // The editor's result carries the new file's path under "result"; the screen then plays
        // that file on its own in cut-file mode, with one page and the list controls disabled.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                android.app.Activity.RESULT_OK, new Intent().putExtra("result", cut.getAbsolutePath()));
        serve();

        assertTrue(UtilsFun.isCutFile);
        assertEquals("a_cut.wav", text(R.id.tv_title));
        assertEquals("00:02", text(R.id.duration_time));
        assertEquals(1, ((ViewPager) view(R.id.pager)).getAdapter().getCount());
        assertFalse(view(R.id.btn_last).isEnabled());
        assertFalse(view(R.id.btn_repeat).isEnabled());
    }

    @Test
    public void singleFileMode_missingFileClosesTheScreen() {
        Intent intent = new Intent(app, FilePlayActivity.class).putExtra("extra_string_file_path", "/nowhere/x.wav");
        controller = Robolectric.buildActivity(FilePlayActivity.class, intent).setup();
        assertTrue(controller.get().isFinishing());
        // For a missing file the screen finishes during setup and queues no command for the
        // service.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void fromTheListItemDialog_playsThenBackRefreshesTheList() throws Exception {
        wav("one.wav", 3000);
        wav("two.wav", 3000);
        // The real list screen is built so that the player is opened with the extras it sends
        // itself.
        ActivityController<ListFileActivity> list = Robolectric.buildActivity(ListFileActivity.class).setup();
        ListFileActivity lfa = list.get();
        serve();
        int pos = RecordingListAdapter.indexOfPath(files.get(1).file.getPath());
        // The row view comes from the adapter, and its menu button opens the item dialog whose
        // play entry starts the player.
        lfa.adapter.getView(pos, null, (ListView) lfa.findViewById(R.id.listview_file))
                .findViewById(R.id.image__row_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_play).performClick();
        Intent open = shadowOf(lfa).getNextStartedActivity();
        // The list is paused while the player is in front, and resumed after the player finishes,
        // as happens on a device.
        list.pause();
        start(open);

        assertTrue(ServiceMediaPlayer.isPlaying());
        assertEquals("two.wav", text(R.id.tv_title));
        click(R.id.image_rename);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_file_name)).setText("renamed");
        dialog.findViewById(R.id.btn_ok).performClick();

        click(R.id.image_back);
        assertTrue(activity.isFinishing());
        // Leaving a list session keeps the track playing; the list shows the new name.
        assertTrue(ServiceMediaPlayer.isPlaying());
        File renamed = new File(files.get(1).file.getParent(), "renamed.wav");
        // Renaming in the player updates the shared list, so the selection follows the new path.
        int index = RecordingListAdapter.indexOfPath(renamed.getPath());
        assertTrue(index >= 0);
        assertEquals(index, RecordingListAdapter.getSelectedPosition());
        list.resume();
        list.pause().stop().destroy();
    }

    @Test
    public void renameThenNext_navigatesTheReloadedList() throws Exception {
        wav("zeta.wav", 3000);
        wav("alpha.wav", 3000);
        wav("mid.wav", 3000);
        // With these sort settings, position 0 of the list holds alpha.wav, as the title check
        // below confirms.
        SoundRecorderPreferenceActivity.setSortType(app, 2);
        SoundRecorderPreferenceActivity.setSortAscending(app, true);
        ActivityController<ListFileActivity> list = Robolectric.buildActivity(ListFileActivity.class).setup();
        serve();
        ListFileActivity.openPlayerIfExists(list.get(), 0);
        list.pause();
        start(shadowOf(list.get()).getNextStartedActivity());
        assertEquals("alpha.wav", text(R.id.tv_title));
        click(R.id.image_rename);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_file_name)).setText("alpha2");
        dialog.findViewById(R.id.btn_ok).performClick();

        // After the rename to alpha2, next still lands on mid.wav, so the navigation uses the
        // reloaded list with the new name in place.
        click(R.id.btn_last);
        assertEquals(files.get(2).file.getPath(), FilePlayActivity.currentPath);
        assertTrue(ServiceMediaPlayer.isPlaying());
        list.resume();
        list.pause().stop().destroy();
    }

    @Test
    public void fromTheRecordScreen_playsTheLastRecordingAlone() throws Exception {
        File last = wav("rec.wav", 3000);
        wav("older.wav", 3000);
        // Granted up front so MainActivity can finish setup without asking for permissions.
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO", "android.permission.READ_PHONE_STATE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // The recorder's static path names the last recording, which the play button on the record
        // screen opens.
        com.android.misoundrecorder.RecorderService.setFilePath(last.getAbsolutePath());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.btn_play_current_record).performClick();
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        main.pause();
        start(open);

        assertTrue(ServiceMediaPlayer.isPlaying());
        assertEquals("rec.wav", text(R.id.tv_title));
        assertTrue(UtilsFun.isCutFile);
        assertEquals(1, ((ViewPager) view(R.id.pager)).getAdapter().getCount());
        main.stop().destroy();
        // Overwrites the static path set above so later tests do not see this recording.
        com.android.misoundrecorder.RecorderService.setFilePath("");
    }

    @Test
    public void fromTheListBar_attachesToTheRunningTrack() throws Exception {
        wav("a.wav", 3000);
        File b = wav("b.wav", 8000);
        // Starts b.wav at 5000 ms before any screen exists.
        ServiceMediaPlayer.sendCommand(app, b.getPath(), 1, 5000);
        serve();
        Intent intent = listIntent(1);
        // Without the KIND extra the screen attaches to the track that is already running: the
        // elapsed time, the seek bar and the pause icon all match it, and it does not restart the
        // track.
        intent.removeExtra(UtilsFun.EXTRACT_KIND_INFO);
        start(intent);

        assertEquals("b.wav", text(R.id.tv_title));
        assertEquals("00:08", text(R.id.duration_time));
        assertEquals("00:05", text(R.id.elapse_time));
        int progress = ((SeekBar) view(R.id.progress_seekbar)).getProgress();
        // Some clock passes while the screen starts, so the progress is only bounded: at least
        // 5000 and below 6000.
        assertTrue(progress >= 5000 && progress < 6000);
        assertEquals(R.drawable.btn_pause, icon(R.id.btn_play_pause));
    }

    // ---- rules ----

    /** Runs a track past its end on the looper's clock (used where the result looks like no change). */
    private void complete(long durationMs) {
        // 50 ms past the end, so the track has finished before the screen is checked.
        play(durationMs + 50);
    }

    private void untilTitle(String title) {
        until(title + " to play", () -> text(R.id.tv_title).equals(title) && ServiceMediaPlayer.isPlaying());
    }

    private void untilStopped() {
        until("the track to end", () -> !ServiceMediaPlayer.isPlaying());
    }

    @Test
    public void endOfTrack_repeatAllWithAutoNextWrapsToTheFirst() throws Exception {
        wav("a.wav", 1000);
        wav("b.wav", 1000);
        SoundRecorderPreferenceActivity.setRepeatAll(app, true);
        SoundRecorderPreferenceActivity.setAutoNext(app, true);
        // Starting at the last of two 1 s tracks, the end wraps to a.wav and then moves on to
        // b.wav.
        start(listIntent(1));
        untilTitle("a.wav");
        untilTitle("b.wav");
    }

    @Test
    public void endOfTrack_autoNextAloneStopsAfterTheLast() throws Exception {
        wav("a.wav", 1000);
        wav("b.wav", 1000);
        SoundRecorderPreferenceActivity.setAutoNext(app, true);
        start(listIntent(0));
        untilTitle("b.wav");
        // With auto-next but no repeat, the end of the last track stops playback, keeps its title,
        // resets the elapsed time to 0 and disables next.
        untilStopped();
        assertEquals("b.wav", text(R.id.tv_title));
        assertEquals(R.drawable.btn_play, icon(R.id.btn_play_pause));
        assertFalse(view(R.id.btn_next).isEnabled());
        assertEquals("00:00", text(R.id.elapse_time));
    }

    @Test
    public void endOfTrack_repeatAloneReplaysAndNeitherStops() throws Exception {
        wav("a.wav", 1000);
        wav("b.wav", 1000);
        SoundRecorderPreferenceActivity.setRepeatAll(app, true);
        start(listIntent(0));
        // With repeat alone, a.wav is still playing after its 1 s end, and the title has not moved
        // on.
        complete(1000);
        assertTrue(ServiceMediaPlayer.isPlaying());
        assertEquals("a.wav", text(R.id.tv_title));

        // Turning repeat off leaves neither setting on, so the track stops at its end on the same
        // file.
        click(R.id.btn_repeat);
        untilStopped();
        assertEquals("a.wav", text(R.id.tv_title));
        // Play after the end resumes from the start.
        click(R.id.btn_play_pause);
        assertTrue(ServiceMediaPlayer.isPlaying());
        assertTrue(view(R.id.btn_next).isEnabled());
    }

    @Test
    public void endOfTrack_singleFileNeverAdvances() throws Exception {
        File file = wav("single.wav", 1000);
        wav("other.wav", 1000);
        SoundRecorderPreferenceActivity.setRepeatAll(app, true);
        SoundRecorderPreferenceActivity.setAutoNext(app, true);
        start(new Intent(app, FilePlayActivity.class).putExtra("extra_string_file_path", file.getAbsolutePath()));
        untilStopped();
        // Another second of clock proves nothing restarts, even with both settings on.
        play(1000);
        assertFalse(ServiceMediaPlayer.isPlaying());
        assertEquals(file.getAbsolutePath(), FilePlayActivity.currentPath);
    }

    @Test
    public void timesOfAnHourOrMoreUseTheHourForm() throws Exception {
        wav("hour.wav", 3600000);
        start(listIntent(0));
        // 3600000 ms is 1 hour: the bar shows 1:00:00, and the detail page uses a two-digit hour.
        assertEquals("1:00:00", text(R.id.duration_time));
        View detail = activity.getWindow().getDecorView();
        assertEquals("01:00:00", ((TextView) detail.findViewById(R.id.fragment_detail_duration)).getText().toString());
        // 3599999 ms is 3599.999 s; the fraction is dropped, giving 59 minutes 59 seconds in the
        // form used below an hour.
        assertEquals("59:59", activity.formatTime(3599999));
    }
}
