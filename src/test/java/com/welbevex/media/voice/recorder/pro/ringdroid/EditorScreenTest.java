/*
 * Runs the audio editor end to end under Robolectric. Each test writes a small MP3 or WAV into
 * external storage with EditorAudioFiles, opens RingtoneEditActivity with an EDIT intent whose
 * data is the file path, and drives markers, zoom, playback, preview and saving through the
 * screen's own views. Loading happens off the main thread, so open and waitFor poll the main
 * looper against wall-clock time. typeTimes, drag and click supply the input, and every save goes
 * through saveAs and SaveFileDialog. MediaStoreRows takes the media authority when a test needs to
 * see the rows a save inserts, and controller holds the last editor opened so it can be paused and
 * destroyed.
 */
package com.welbevex.media.voice.recorder.pro.ringdroid;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.misoundrecorder.EditorAudioFiles;
import com.android.misoundrecorder.RecorderService;
import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.welbevex.media.voice.recorder.pro.FilePlayActivity;
import com.welbevex.media.voice.recorder.pro.ListFileActivity;
import com.welbevex.media.voice.recorder.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AudioFileLoader;
import unnamed.GuideDialog;
import unnamed.WavHeaderAndGuideHelper;
import unnamed.RecordingListAdapter;
import unnamed.SaveFileDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The editor's jobs, each started the way the list and the player start it (an EDIT intent with
 * the recording's path) and driven through the screen's own views and listeners.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditorScreenTest {
    /**
     * The tests treat the six entries as six seconds of loudness, as the WAV test's 6 × 22050 × 2
     * data length shows: 0–1 s quiet, 1–3 s loud, 3–5 s quiet, 5–6 s loud.
     */
    private static final double[] LEVELS = {0.05, 0.9, 0.9, 0.05, 0.05, 0.9};

    private Application app;
    private File dir;
    private ActivityController<RingtoneEditActivity> controller;

    @Before
    public void setUp() {
        // Both storage permissions are granted so the editor can read and write external storage.
        // Every shadow media player reports 60000 ms with no preparation delay, so any source can
        // be prepared. The recordings folder holds the generated inputs.
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        dir = new File(Environment.getExternalStorageDirectory(), "recordings");
        dir.mkdirs();
    }

    private RingtoneEditActivity open(File file) {
        // The intent data is the bare file path rather than a file URI, and the explicit class
        // name sends the launch to the editor.
        Intent intent = new Intent("android.intent.action.EDIT", Uri.parse(file.getAbsolutePath()));
        intent.setClassName(app.getPackageName(), RingtoneEditActivity.class.getName());
        controller = Robolectric.buildActivity(RingtoneEditActivity.class, intent).setup();
        RingtoneEditActivity activity = controller.get();
        // The wait ends when the waveform is initialised and a player exists, or when an error
        // alert appears. Error cases therefore return from open too.
        waitFor(() -> (RingtoneEditActivity.getWaveformOf(activity).initialized
                && RingtoneEditActivity.getPlayerOf(activity) != null) || alert() != null);
        return activity;
    }

    /** The latest alert shown, leaving out the progress dialogs (Robolectric counts them as alerts). */
    private static AlertDialog alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog instanceof ProgressDialog ? null : dialog;
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) {
        // Polls for up to 20 s of real time. Each pass idles the main looper so work posted from
        // worker threads is delivered, then sleeps 10 ms so those threads can run.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One last idle runs anything posted after the condition was last checked.
        ShadowLooper.idleMainLooper();
    }

    private static void click(Activity activity, int id) {
        // Asserting performClick's return value proves a click listener is attached. The idle then
        // runs anything that listener posted.
        assertTrue(activity.findViewById(id).performClick());
        ShadowLooper.idleMainLooper();
    }

    /** Sets the selection by typing the times into the focused start and end fields. */
    private static void typeTimes(RingtoneEditActivity activity, String start, String end) {
        EditText startText = (EditText) activity.findViewById(R.id.starttext);
        EditText endText = (EditText) activity.findViewById(R.id.endtext);
        // The end is typed before the start. Focus then moves to the start marker so neither field
        // is still being edited. Advancing the main looper clock by 300 ms runs delayed work the
        // screen scheduled before the caller reads positions.
        endText.requestFocus();
        endText.setText(end);
        startText.requestFocus();
        startText.setText(start);
        activity.findViewById(R.id.startmarker).requestFocus();
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private static File file(File dir, String name) {
        return new File(dir, name);
    }

    /** Records the vertical lines the waveform draws (x, half height). */
    private static final class LineCanvas extends Canvas {
        final List<float[]> lines = new ArrayList<>();

        @Override
        public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
            // Only x and the line's vertical extent, stopY - startY, are kept. That is enough to
            // compare heights across x ranges.
            lines.add(new float[]{startX, stopY - startY});
        }
    }

    private static float tallestLineAt(LineCanvas canvas, int fromX, int toX) {
        float max = 0;
        for (float[] line : canvas.lines) {
            // Counts only lines with x in [fromX, toX) and an extent under 1000. It returns 0 when
            // none match.
            if (line[0] >= fromX && line[0] < toX && line[1] < 1000) {
                max = Math.max(max, line[1]);
            }
        }
        return max;
    }

    // Job 1: open a recording; the waveform follows the frame gains; the info line; the errors.
    @Test
    public void openShowsWaveformInfoAndErrors() throws Exception {
        File mp3 = EditorAudioFiles.mp3(file(dir, "voice.mp3"), 44100, 1, 128, LEVELS);
        RingtoneEditActivity activity = open(mp3);
        AudioFileLoader sound = RingtoneEditActivity.getSoundFileOf(activity);
        WaveformView waveform = RingtoneEditActivity.getWaveformOf(activity);
        // The length shown is frames × 1152 samples ÷ 44100 Hz, printed with two decimals in US
        // format to match the info line.
        String seconds = String.format(java.util.Locale.US, "%.2f", sound.getNumFrames() * 1152 / 44100.0);
        assertEquals("MP3, 44100 Hz, 128 kbps, " + seconds + " seconds",
                ((TextView) activity.findViewById(R.id.info)).getText().toString());
        assertEquals("voice.mp3", ((TextView) activity.findViewById(R.id.audio_name)).getText().toString());
        // The initial selection is the first 15 s, capped at the length.
        assertEquals(0, RingtoneEditActivity.getStartPosOf(activity));
        assertEquals(waveform.getMaxPosition(), RingtoneEditActivity.getEndPosOf(activity));

        // The view is measured and laid out at 720 × 300 by hand because the test draws it onto
        // its own recording canvas.
        waveform.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        waveform.layout(0, 0, 720, 300);
        LineCanvas canvas = new LineCanvas();
        waveform.draw(canvas);
        // The quiet window starts at 0.3 s inside the first level (0.05) and the loud one at 1.3 s
        // inside the second (0.9). Each is 0.4 s wide, so both stay within a single level.
        int quiet = waveform.secondsToPixels(0.3);
        int loud = waveform.secondsToPixels(1.3);
        int step = waveform.secondsToPixels(0.4);
        // The loud window must be taller than twice the quiet one plus 20 px, so a flat or barely
        // scaled waveform fails.
        assertTrue(tallestLineAt(canvas, loud, loud + step) > 2 * tallestLineAt(canvas, quiet, quiet + step) + 20);
        // A steady tone is drawn tall too, not flat like silence.
        WaveformView steady = RingtoneEditActivity.getWaveformOf(open(EditorAudioFiles.wav(file(dir, "steady.wav"), 8000, 1, new double[]{0.5, 0.5})));
        steady.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        steady.layout(0, 0, 720, 300);
        canvas = new LineCanvas();
        steady.draw(canvas);
        // x 10 to 20 falls early in the 0.5 level. A line over 100 px in a 300 px view shows the
        // steady tone is drawn with height.
        assertTrue(tallestLineAt(canvas, 10, 20) > 100);

        // Unsupported extension: the code's message names the extension; OK finishes.
        File ogg = file(dir, "voice.ogg");
        // The file is empty, and the message still names its extension.
        new FileOutputStream(ogg).close();
        RingtoneEditActivity oggActivity = open(ogg);
        AlertDialog error = alert();
        assertEquals("This file type is not supported ogg", shadowOf(error).getMessage().toString());
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(oggActivity.isFinishing());

        // A file with the right extension that cannot be read as one: the read error.
        ShadowAlertDialog.reset();
        // The alert reset just before this line means alert() can only return the dialog from the
        // next open. The 2000 zero bytes written next have a .wav name but no RIFF header, so
        // reading them ends in read_error.
        File broken = file(dir, "broken.wav");
        FileOutputStream out = new FileOutputStream(broken);
        out.write(new byte[2000]);
        out.close();
        open(broken);
        assertEquals(app.getString(R.string.read_error),
                shadowOf(alert()).getMessage().toString());
    }

    // Job 2: zoom in and out; positions follow, the buttons stop at the last level.
    @Test
    public void zoomInAndOut() throws Exception {
        // At 22050 Hz an MP3 uses 576-sample frames. Positions are in pixels at the current zoom
        // level.
        RingtoneEditActivity activity = open(EditorAudioFiles.mp3(file(dir, "zoom.mp3"), 22050, 1, 64, LEVELS));
        typeTimes(activity, "1.00", "2.00");
        WaveformView waveform = RingtoneEditActivity.getWaveformOf(activity);
        int start = RingtoneEditActivity.getStartPosOf(activity);
        int end = RingtoneEditActivity.getEndPosOf(activity);
        int max = RingtoneEditActivity.getMaxPositionOf(activity);

        // Each zoom-in doubles every pixel position, so the selection still covers the same
        // seconds, which the check of 1.0 s within 0.03 s confirms.
        click(activity, R.id.zoom_in);
        assertEquals(2 * start, RingtoneEditActivity.getStartPosOf(activity));
        assertEquals(2 * end, RingtoneEditActivity.getEndPosOf(activity));
        assertEquals(2 * max, RingtoneEditActivity.getMaxPositionOf(activity));
        assertEquals(1.0, waveform.pixelsToSeconds(RingtoneEditActivity.getStartPosOf(activity)), 0.03);
        assertTrue(activity.findViewById(R.id.zoom_out).isEnabled());
        // A second zoom-in reaches the last level, and that disables the zoom-in button.
        click(activity, R.id.zoom_in);
        assertFalse(activity.findViewById(R.id.zoom_in).isEnabled());
        // The view stays on the audio: its centre is never scrolled past the end.
        int scroll = RingtoneEditActivity.getScrollOffsetOf(activity);
        // The scroll offset must not be negative, and the view's centre must not pass the last
        // pixel. When the audio is shorter than half the view, the bound is half the width.
        assertTrue(scroll >= 0 && scroll + waveform.getWidth() / 2 <= Math.max(RingtoneEditActivity.getMaxPositionOf(activity), waveform.getWidth() / 2));

        // Two zoom-outs undo the two zoom-ins exactly. The level the editor opens at is the
        // lowest, so zoom-out is disabled there.
        click(activity, R.id.zoom_out);
        click(activity, R.id.zoom_out);
        assertEquals(start, RingtoneEditActivity.getStartPosOf(activity));
        assertEquals(end, RingtoneEditActivity.getEndPosOf(activity));
        assertEquals(max, RingtoneEditActivity.getMaxPositionOf(activity));
        assertFalse(activity.findViewById(R.id.zoom_out).isEnabled());
    }

    private static void drag(View marker, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        // The events go straight to the marker view with y fixed at 10. The marker moves by the x
        // difference, for example 30 px for 100 to 130.
        marker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        marker.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 10, 0));
        marker.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 10, 0));
        ShadowLooper.idleMainLooper();
    }

    // Job 3: markers by drag, keys, typed times and the 0.01 s buttons; the end never before the start.
    @Test
    public void moveMarkers() throws Exception {
        RingtoneEditActivity activity = open(EditorAudioFiles.mp3(file(dir, "markers.mp3"), 44100, 1, 128, LEVELS));
        WaveformView waveform = RingtoneEditActivity.getWaveformOf(activity);
        typeTimes(activity, "1.00", "3.00");
        // Typed seconds convert through the waveform's own scale, so the positions equal
        // secondsToPixels of the typed values.
        assertEquals(waveform.secondsToPixels(1.0), RingtoneEditActivity.getStartPosOf(activity));
        assertEquals(waveform.secondsToPixels(3.0), RingtoneEditActivity.getEndPosOf(activity));
        int start = RingtoneEditActivity.getStartPosOf(activity);
        int end = RingtoneEditActivity.getEndPosOf(activity);

        // Dragging the start marker moves the whole selection.
        drag(activity.findViewById(R.id.startmarker), 100, 130);
        // Dragging the start marker 30 px moves both ends by 30, so the selection keeps its
        // length.
        assertEquals(start + 30, RingtoneEditActivity.getStartPosOf(activity));
        assertEquals(end + 30, RingtoneEditActivity.getEndPosOf(activity));
        // Dragging the end marker far left stops it at the start.
        drag(activity.findViewById(R.id.endmarker), 300, 0);
        // Dragging the end marker from 300 to 0 stops it at the start position instead of letting
        // it pass.
        assertEquals(start + 30, RingtoneEditActivity.getEndPosOf(activity));

        // D-pad right on the end marker moves it right, left moves it back.
        View endMarker = activity.findViewById(R.id.endmarker);
        // One D-pad right moves the focused end marker by one pixel. The left key acts on its down
        // event alone, with no up event needed.
        endMarker.requestFocus();
        endMarker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        endMarker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(start + 31, RingtoneEditActivity.getEndPosOf(activity));
        endMarker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(start + 30, RingtoneEditActivity.getEndPosOf(activity));

        // The text fields follow the markers; the +/-0.01 s buttons step from them.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        // After the idle both fields show the same time, because the drag and key steps left start
        // and end equal.
        TextView startText = (TextView) activity.findViewById(R.id.starttext);
        TextView endText = (TextView) activity.findViewById(R.id.endtext);
        assertEquals(startText.getText().toString(), endText.getText().toString());
        typeTimes(activity, "2.00", "4.00");
        // The unfocused fields show the marker positions (2.01 and 4.00 at this file's 26 ms frames).
        double shownStart = Double.parseDouble(startText.getText().toString());
        double shownEnd = Double.parseDouble(endText.getText().toString());
        // The back button subtracts 0.01 s from the shown start, and the marker moves to that
        // time's pixel. Ahead adds 0.01 s to the end in the same way.
        click(activity, R.id.start_time_back);
        assertEquals(String.format(java.util.Locale.US, "%.2f", shownStart - 0.01), startText.getText().toString());
        assertEquals(waveform.secondsToPixels(shownStart - 0.01), RingtoneEditActivity.getStartPosOf(activity));
        click(activity, R.id.end_time_ahead);
        assertEquals(String.format(java.util.Locale.US, "%.2f", shownEnd + 0.01), endText.getText().toString());
        assertEquals(waveform.secondsToPixels(shownEnd + 0.01), RingtoneEditActivity.getEndPosOf(activity));
        // Neither field goes outside the file: a typed end past it is clamped, the buttons stop.
        String past = String.format(java.util.Locale.US, "%.2f", waveform.pixelsToSeconds(waveform.getMaxPosition()) + 0.02);
        // The typed end is 0.02 s past the last position, so the end field has to be clamped to
        // the maximum.
        typeTimes(activity, "0.00", past);
        assertEquals(waveform.getMaxPosition(), RingtoneEditActivity.getEndPosOf(activity));
        // Three steps past the end leave the marker at the maximum, and the field stays below the
        // time of one pixel beyond it.
        for (int i = 0; i < 3; i++) {
            click(activity, R.id.end_time_ahead);
        }
        assertEquals(waveform.getMaxPosition(), RingtoneEditActivity.getEndPosOf(activity));
        assertTrue(Double.parseDouble(endText.getText().toString()) < waveform.pixelsToSeconds(waveform.getMaxPosition() + 1));
        // The start was typed as 0.00, so stepping back leaves it at 0.
        click(activity, R.id.start_time_back);
        assertEquals("0.00", startText.getText().toString());
        assertEquals(0, RingtoneEditActivity.getStartPosOf(activity));
    }

    // Job 4: play the selection; it stops at the end marker; rewind / fast-forward while playing.
    @Test
    public void playSelectionRewindFastForward() throws Exception {
        RingtoneEditActivity activity = open(EditorAudioFiles.mp3(file(dir, "play.mp3"), 44100, 1, 128, LEVELS));
        WaveformView waveform = RingtoneEditActivity.getWaveformOf(activity);
        typeTimes(activity, "1.00", "3.00");
        // Playback starts at the selection start. The playback offset holds that start in ms, and
        // player positions count from it.
        click(activity, R.id.play);
        assertTrue(RingtoneEditActivity.isPlayingFor(activity));
        MediaPlayer player = RingtoneEditActivity.getPlayerOf(activity);
        int offset = RingtoneEditActivity.getPlaybackOffsetOf(activity);
        int startMs = waveform.pixelsToMillisecs(RingtoneEditActivity.getStartPosOf(activity));
        int endMs = waveform.pixelsToMillisecs(RingtoneEditActivity.getEndPosOf(activity));
        // The player was given the selection's frames as a byte range.
        assertEquals(startMs, offset);

        // After 1.5 s of playback, rewind returns the player to 0, which is the selection start.
        ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
        click(activity, R.id.rew);
        ShadowLooper.idleMainLooper();
        assertEquals(0, player.getCurrentPosition()); // the selection start, not 5 s before it
        click(activity, R.id.ffwd);
        ShadowLooper.idleMainLooper();
        // Fast-forward goes to the end marker: endMs minus the offset, in the player's own time.
        assertEquals(endMs - offset, player.getCurrentPosition());

        // The next animation frame sees the end marker passed and stops.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        // The test calls draw by hand, since nothing else draws frames here.
        waveform.draw(new Canvas());
        assertFalse(RingtoneEditActivity.isPlayingFor(activity));
        assertFalse(player.isPlaying());
    }

    // Job 5: keep / delete / duplicate; the output length and the two-part preview with its seek bar.
    @Test
    public void editModesAndPreview() throws Exception {
        RingtoneEditActivity activity = open(EditorAudioFiles.mp3(file(dir, "modes.mp3"), 44100, 1, 128, LEVELS));
        WaveformView waveform = RingtoneEditActivity.getWaveformOf(activity);
        typeTimes(activity, "1.00", "3.00");
        int start = RingtoneEditActivity.getStartPosOf(activity);
        int end = RingtoneEditActivity.getEndPosOf(activity);
        int max = RingtoneEditActivity.getMaxPositionOf(activity);
        TextView size = (TextView) activity.findViewById(R.id.time_size_preview);
        // Keep mode shows the selection length, end - start pixels, formatted by the editor.
        assertEquals(RingtoneEditActivity.formatTimeOf(activity, end - start), size.getText().toString());
        click(activity, R.id.btn_duplicate);
        // Duplicate adds the selection to the whole once more: max + (end - start).
        assertEquals(RingtoneEditActivity.formatTimeOf(activity, max + end - start), size.getText().toString());
        click(activity, R.id.btn_middle);
        // Delete (the middle button) leaves the whole minus the selection: max - (end - start).
        assertEquals(RingtoneEditActivity.formatTimeOf(activity, max - (end - start)), size.getText().toString());

        // Delete mode plays 0..start, then end..max, on one seek bar of the output's length.
        click(activity, R.id.play_preview);
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.seekbar_preview);
        int startMs = waveform.pixelsToMillisecs(start);
        // In ms, the bar's maximum is the file length minus the removed span, endMs - startMs.
        assertEquals(waveform.pixelsToMillisecs(max) - (waveform.pixelsToMillisecs(end) - startMs), seekBar.getMax());
        // The first part starts at the file's beginning, so its offset is 0.
        assertEquals(0, RingtoneEditActivity.getPlaybackOffsetOf(activity));
        MediaPlayer first = RingtoneEditActivity.getPlayerOf(activity);
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        // The seek bar and the time follow the player every 100 ms.
        int progress = seekBar.getProgress();
        // After 500 ms of looper time the bar lies in (350, 500]. Updates run every 100 ms, so the
        // bar may trail the player.
        assertTrue(progress > 350 && progress <= 500);
        assertEquals(String.format(java.util.Locale.US, "%.2f", progress / 1000.0),
                ((TextView) activity.findViewById(R.id.timer_current_preview)).getText().toString());

        // When the first player completes, a new player starts the second part at endMs, the end
        // marker's time.
        shadowOf(first).invokeCompletionListener();
        MediaPlayer second = RingtoneEditActivity.getPlayerOf(activity);
        assertTrue(second.isPlaying());
        assertEquals(waveform.pixelsToMillisecs(end), RingtoneEditActivity.getPlaybackOffsetOf(activity));
        // Progress continues from startMs, the first part's length, so after 300 ms it lies in
        // (startMs + 150, startMs + 300].
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        // On the second part the seek bar continues after the first part's length.
        assertTrue(seekBar.getProgress() > startMs + 150 && seekBar.getProgress() <= startMs + 300);
        ((ImageView) activity.findViewById(R.id.play_preview)).performClick();
        assertFalse(RingtoneEditActivity.isPlayingFor(activity));

        // Leaving the editor releases its player and ends the seek bar's 100 ms loop.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
        ShadowLooper.idleMainLooper();
        // A zero next-task time means no task is left scheduled on the main looper.
        assertEquals(java.time.Duration.ZERO, shadowOf(android.os.Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    private File saveAs(RingtoneEditActivity activity, String name, int kind) {
        // The spinner index picks the kind of sound. In these tests 3 produces a ringtone row and
        // 1 an alarm row.
        click(activity, R.id.btn_save_preview);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SaveFileDialog);
        ((EditText) dialog.findViewById(R.id.filename)).setText(name);
        ((Spinner) dialog.findViewById(R.id.ringtone_type)).setSelection(kind);
        dialog.findViewById(R.id.save).performClick();
        // A save ends with either a finished editor or an alert, so the wait covers both success
        // and refusal.
        waitFor(() -> activity.isFinishing() || alert() != null);
        // The folder is read from the save-path preference, and callers build the expected file
        // name inside it.
        return new File(SoundRecorderPreferenceActivity.getChangSavePath(activity));
    }

    private static byte[] bytes(File file, long from, long to) throws Exception {
        // Reads the bytes in [from, to). The length has to fit in an int.
        byte[] b = new byte[(int) (to - from)];
        RandomAccessFile in = new RandomAccessFile(file, "r");
        in.seek(from);
        in.readFully(b);
        in.close();
        return b;
    }

    /**
     * Stands in for the device's media store, which takes rows by path from this app (it targets
     * API 23); Robolectric's own media provider refuses every row that names _data.
     */
    public static final class MediaStoreRows extends ContentProvider {
        final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(new ContentValues(values));
            // Each row is stored as a copy, and its id is the row count, so the first insert gets
            // id 1.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static MediaStoreRows mediaStore() {
        // Registering under the media authority sends the editor's MediaStore inserts to this
        // provider.
        return Robolectric.buildContentProvider(MediaStoreRows.class).create("media").get();
    }

    // Job 6: save the kept selection as a ringtone: unique name, whole frames, media-store flags, result.
    @Test
    public void saveMp3SelectionAsRingtone() throws Exception {
        File input = EditorAudioFiles.mp3(file(dir, "talk.mp3"), 44100, 1, 128, LEVELS);
        MediaStoreRows mediaStore = mediaStore();
        RingtoneEditActivity activity = open(input);
        typeTimes(activity, "1.00", "3.00");
        File folder = new File(SoundRecorderPreferenceActivity.getChangSavePath(activity));
        folder.mkdirs();
        // An empty bell.mp3 already in the folder makes the save choose bell_1.mp3.
        new FileOutputStream(new File(folder, "bell.mp3")).close();

        saveAs(activity, "bell", 3);
        File out = new File(folder, "bell_1.mp3");
        assertTrue(out.exists());
        AudioFileLoader in = RingtoneEditActivity.getSoundFileOf(activity);
        // Frames hold 1152 samples at 44100 Hz. 1.00 s rounds to frame 38 (38.28 + 0.5) and 3.00 s
        // to frame 115 (114.84 + 0.5), and the saved file is exactly the input's bytes between
        // those frame offsets.
        int first = (int) (1.0 * 44100 / 1152 + 0.5);
        int last = (int) (3.0 * 44100 / 1152 + 0.5);
        assertArrayEquals(bytes(input, in.getFrameByteOffset(first), in.getFrameByteOffset(last)), bytes(out, 0, out.length()));

        assertEquals(1, mediaStore.rows.size());
        ContentValues values = mediaStore.rows.get(0);
        assertEquals(out.getPath(), values.getAsString(MediaStore.MediaColumns.DATA));
        assertTrue(values.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        assertFalse(values.getAsBoolean(MediaStore.Audio.Media.IS_MUSIC));
        assertFalse(values.getAsBoolean(MediaStore.Audio.Media.IS_ALARM));
        assertFalse(values.getAsBoolean(MediaStore.Audio.Media.IS_NOTIFICATION));
        assertEquals("audio/mpeg", values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        // A 2.00 s selection is stored with a duration of 2000 ms.
        assertEquals(2000L, (long) values.getAsLong(MediaStore.Audio.Media.DURATION));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The editor finishes with RESULT_OK and puts the saved path in the result extra.
        assertEquals(out.getPath(), shadowOf(activity).getResultIntent().getStringExtra("result"));
    }

    // Jobs 5 and 6 on a WAV recording with the selection deleted: the preview plays the two parts
    // (each written behind a header, as PCM alone cannot be played), then it is saved as an alarm.
    @Test
    public void wavWithSelectionDeletedPreviewedAndSavedAsAlarm() throws Exception {
        File input = EditorAudioFiles.wav(file(dir, "memo.wav"), 22050, 1, LEVELS);
        MediaStoreRows mediaStore = mediaStore();
        RingtoneEditActivity activity = open(input);
        // 22050 Hz × 16 bits mono is 352.8 kbps, which is shown rounded as 353.
        assertEquals("WAV, 22050 Hz, 353 kbps, 6.04 seconds",
                ((TextView) activity.findViewById(R.id.info)).getText().toString());
        typeTimes(activity, "2.00", "4.00");
        click(activity, R.id.btn_middle);
        // Frames are 1024 samples of 2 bytes each. 2.00 s gives 43.07 + 0.5, so 43 frames and s =
        // 88064. 4.00 s gives 86.13 + 0.5, so 86 frames and e = 176128. The data is 6 s × 22050 ×
        // 2 = 264600 bytes.
        int s = (int) (2.0 * 22050 / 1024 + 0.5) * 1024 * 2;
        int e = (int) (4.0 * 22050 / 1024 + 0.5) * 1024 * 2;
        int dataLength = 6 * 22050 * 2;

        click(activity, R.id.play_preview);
        File preview = new File(activity.getCacheDir(), "preview.wav");
        // The first preview part is the 44-byte header plus data up to s: 88108 bytes in all.
        assertEquals(44 + s, preview.length());
        assertArrayEquals(bytes(input, 44, 44 + s), bytes(preview, 44, preview.length()));
        // Completing the first part rewrites preview.wav with the data from e to the end and plays
        // it.
        shadowOf(RingtoneEditActivity.getPlayerOf(activity)).invokeCompletionListener();
        assertTrue(RingtoneEditActivity.getPlayerOf(activity).isPlaying());
        assertArrayEquals(bytes(input, 44 + e, 44 + dataLength), bytes(preview, 44, preview.length()));
        click(activity, R.id.play_preview);

        File folder = saveAs(activity, "memo cut", 1);
        File out = new File(folder, "memo cut.wav");
        // The saved data is the part before s joined to the part after e: 88064 + 88472 = 176536
        // bytes.
        byte[] expected = new byte[s + dataLength - e];
        System.arraycopy(bytes(input, 44, 44 + s), 0, expected, 0, s);
        System.arraycopy(bytes(input, 44 + e, 44 + dataLength), 0, expected, s, dataLength - e);
        assertEquals(44 + expected.length, out.length());
        assertArrayEquals(expected, bytes(out, 44, out.length()));
        // RIFF is little-endian. The checks read the size field 36 + data, PCM format 1 at offset
        // 22, the rate at 24, 16 bits at 34 and the data size at 40.
        java.nio.ByteBuffer header = java.nio.ByteBuffer.wrap(bytes(out, 0, 44)).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(bytes(out, 0, 4), "US-ASCII"));
        assertEquals(36 + expected.length, header.getInt(4));
        assertEquals("WAVEfmt ", new String(bytes(out, 8, 16), "US-ASCII"));
        assertEquals(1, header.getShort(22));
        assertEquals(22050, header.getInt(24));
        assertEquals(16, header.getShort(34));
        assertEquals("data", new String(bytes(out, 36, 40), "US-ASCII"));
        assertEquals(expected.length, header.getInt(40));

        ContentValues values = mediaStore.rows.get(0);
        assertTrue(values.getAsBoolean(MediaStore.Audio.Media.IS_ALARM));
        assertFalse(values.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        assertEquals("audio/x-wav", values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertEquals(out.getPath(), shadowOf(activity).getResultIntent().getStringExtra("result"));
    }

    // Job 6: a result of 512 bytes or less is deleted and refused; the editor stays open.
    @Test
    public void tooSmallResultIsRefused() throws Exception {
        RingtoneEditActivity activity = open(EditorAudioFiles.mp3(file(dir, "short.mp3"), 44100, 1, 128, LEVELS));
        // With the rounding the other tests use, 1.00 to 1.03 s is frames 38 to 39. That is one
        // frame of about 418 bytes at 128 kbps and 44100 Hz.
        typeTimes(activity, "1.00", "1.03");
        // The provider is created after the editor opens and must stay empty when the save is
        // refused.
        MediaStoreRows mediaStore = mediaStore();
        File folder = saveAs(activity, "tiny", 0);
        assertEquals(app.getString(R.string.too_small_error),
                shadowOf(alert()).getMessage().toString());
        assertFalse(new File(folder, "tiny.mp3").exists());
        assertEquals(0, mediaStore.rows.size());
        assertFalse(activity.isFinishing());
    }

    // Job 6 with the selection duplicated, where the media store refuses rows by path (scoped
    // storage, here Robolectric's own provider): the file is still written and returned.
    @Test
    public void saveDuplicatedSelectionWhenMediaStoreRefusesPaths() throws Exception {
        File input = EditorAudioFiles.mp3(file(dir, "song.mp3"), 22050, 1, 64, LEVELS);
        RingtoneEditActivity activity = open(input);
        typeTimes(activity, "1.00", "2.00");
        click(activity, R.id.btn_duplicate);
        // No MediaStoreRows is built here, so Robolectric's own provider gets the row, and the
        // save still finishes with the file written.
        File out = new File(saveAs(activity, "twice", 2), "twice.mp3");
        AudioFileLoader in = RingtoneEditActivity.getSoundFileOf(activity);
        // MP3 frames hold 576 samples at 22050 Hz. 1.00 s rounds to frame 38 and 2.00 s to frame
        // 77.
        int start = (int) (1.0 * 22050 / 576 + 0.5);
        int end = (int) (2.0 * 22050 / 576 + 0.5);
        // The duplicate output is the input up to the end frame followed by the input again from
        // the start frame, so the selection plays twice.
        byte[] head = bytes(input, 0, in.getFrameByteOffset(end));
        byte[] tail = bytes(input, in.getFrameByteOffset(start), input.length());
        byte[] expected = Arrays.copyOf(head, head.length + tail.length);
        System.arraycopy(tail, 0, expected, head.length, tail.length);
        assertArrayEquals(expected, bytes(out, 0, out.length()));
        assertTrue(activity.isFinishing());
        assertEquals(out.getPath(), shadowOf(activity).getResultIntent().getStringExtra("result"));
    }

    // The whole way: a recording made by the recorder service (MPEG-2 at 22050 Hz), opened from the
    // list's item dialog; the saved cut goes back to the list, which opens the player on it.
    @Test
    public void listToCutToPlayer() throws Exception {
        File saveDir = new File(SoundRecorderPreferenceActivity.getChangSavePath(app));
        saveDir.mkdirs();
        File input = new File(saveDir, "interview.mp3");
        // A one-element array lets the anonymous source carry the sine phase across reads.
        final long[] phase = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                // Paced in real time: Robolectric's SystemClock.sleep would move the main
                // looper's clock from this thread instead.
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // Each read returns at most 1024 samples of a 440 Hz tone at 22050 Hz with an
                // amplitude of 8000.
                int n = Math.min(size, 1024);
                for (int i = 0; i < n; i++) {
                    buffer[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * phase[0]++ / 22050));
                }
                return n;
            }
        });
        ServiceController<RecorderService> recorder = Robolectric.buildService(RecorderService.class,
                new Intent(app, RecorderService.class).putExtra(RecorderService.ACTION_TYPE, RecorderService.ACTION_START_RECORDING)
                        .putExtra(RecorderService.EXTRA_PATH, input.getPath()).putExtra(RecorderService.EXTRA_SAMPLE_RATE, 22050)
                        .putExtra(RecorderService.EXTRA_BIT_RATE, 32)).create().startCommand(0, 0);
        // 20000 bytes at 32 kbps is about 5 s of audio, which covers the 2.00 to 4.00 s cut made
        // later.
        waitFor(() -> input.length() > 20000);
        recorder.withIntent(new Intent(app, RecorderService.class)
                .putExtra(RecorderService.ACTION_TYPE, RecorderService.ACTION_STOP_RECORDING)).startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        // The shadow retriever answers only for sources registered with it, so the new file is
        // given 6000 ms before the list loads.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(input.getPath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "6000");
        ListFileActivity list = Robolectric.buildActivity(ListFileActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The row is found by its path. Its menu icon opens the item dialog, and that dialog's cut
        // entry starts the editor.
        int pos = RecordingListAdapter.indexOfPath(input.getPath());
        ListView listView = (ListView) list.findViewById(R.id.listview_file);
        list.adapter.getView(pos, null, listView).findViewById(R.id.image__row_menu).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cut).performClick();
        ShadowLooper.idleMainLooper();
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(RingtoneEditActivity.class.getName(), edit.getComponent().getClassName());

        RingtoneEditActivity activity = Robolectric.buildActivity(RingtoneEditActivity.class, edit).setup().get();
        waitFor(() -> RingtoneEditActivity.getWaveformOf(activity).initialized);
        assertTrue(((TextView) activity.findViewById(R.id.info)).getText().toString().startsWith("MP3, 22050 Hz, 32 kbps, "));
        typeTimes(activity, "2.00", "4.00");
        saveAs(activity, "interview part", 0);
        File out = new File(saveDir, "interview part.mp3");
        // The cut must be larger than 512 bytes, because a save of that size or less is refused.
        assertTrue(out.length() > 512);

        // Handing the editor's result back to the list makes the list open the player on the saved
        // path.
        shadowOf(list).receiveResult(edit, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(FilePlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(out.getPath(), play.getStringExtra("extra_string_file_path"));
    }

    // Job 7: the guide opens until "don't show again" is ticked, opens from its button; back finishes.
    @Test
    public void guideDialogAndBack() throws Exception {
        File mp3 = EditorAudioFiles.mp3(file(dir, "guide.mp3"), 11025, 1, 32, LEVELS);
        RingtoneEditActivity activity = open(mp3);
        // On first open the guide appears with its don't-show-again row visible, and ticking that
        // row stores the choice.
        Dialog guide = firstDialog(GuideDialog.class);
        assertNotNull(guide);
        assertEquals(View.VISIBLE, guide.findViewById(R.id.ln_check).getVisibility());
        guide.findViewById(R.id.check_show).performClick();
        assertTrue(WavHeaderAndGuideHelper.isGuideChecked(activity));
        guide.findViewById(R.id.btn_close).performClick();
        assertFalse(guide.isShowing());

        ShadowDialog.reset();
        // After the tick, opening again shows no guide. The guide button still shows it, but
        // without the tick row.
        RingtoneEditActivity again = open(mp3);
        assertNull(firstDialog(GuideDialog.class));
        click(again, R.id.btn_guide);
        Dialog fromButton = firstDialog(GuideDialog.class);
        assertEquals(View.GONE, fromButton.findViewById(R.id.ln_check).getVisibility());
        click(again, R.id.btn_back);
        assertTrue(again.isFinishing());
    }

    private static Dialog firstDialog(Class<?> type) {
        // Returns the earliest shown dialog of the given type, or null when none was shown.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d)) {
                return d;
            }
        }
        return null;
    }
}
