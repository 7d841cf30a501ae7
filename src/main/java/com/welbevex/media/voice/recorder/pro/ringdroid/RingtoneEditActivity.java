/*
 * Runs the audio trim editor: it loads a sound file (or first a new recording), shows it in a
 * WaveformView with two MarkerViews, previews ranges with a MediaPlayer and saves the result in
 * one of three edit modes. Positions are kept in waveform pixels (mStartPos, mEndPos,
 * mScrollOffset, mMaxPosition). They become milliseconds, seconds, frames and bytes through the
 * waveform and the AudioFileLoader only when playing or saving. Touch, fling, marker and key
 * callbacks change those fields and call updateDisplay, which eases the scroll, follows playback
 * and places the markers. Loading and saving run on separate threads, and listeners and tasks of
 * other classes use the static ...Of and ...For methods to read and change this activity's private
 * state. finishLoadOf gives a loaded file to the waveform and sets the first selection.
 */
package com.welbevex.media.voice.recorder.pro.ringdroid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.android.misoundrecorder.UtilsFun;
import com.welbevex.media.voice.recorder.pro.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;

import unnamed.MarkEndClickListener;
import unnamed.TimeTextWatcher;
import unnamed.AdClosedListener;
import unnamed.EditorBannerAdListener;
import unnamed.ShowGuideListener;
import unnamed.PlaybackCompleteListener;
import unnamed.SegmentPlayEndListener;
import unnamed.ReturnPlayEndListener;
import unnamed.ExitDialogOkListener;
import unnamed.ErrorAlertFinishListener;
import unnamed.SaveNameHandler;
import unnamed.StartTimeDecrementListener;
import unnamed.EndTimeDecrementListener;
import unnamed.StartTimeIncrementListener;
import unnamed.EndTimeIncrementListener;
import unnamed.TouchBlockListener;
import unnamed.PreviewProgressUpdater;
import unnamed.SeekBarProgressListener;
import unnamed.KeepSelectionModeListener;
import unnamed.DeleteSelectionModeListener;
import unnamed.DuplicateSelectionModeListener;
import unnamed.PlayFromStartListener;
import unnamed.PlayFromModeListener;
import unnamed.MediaPlayerLoadThread;
import unnamed.SoundFileLoadThread;
import unnamed.AudioFileLoader;
import unnamed.SaveFileDialog;
import unnamed.GuideDialog;
import unnamed.MarkerListener;
import unnamed.PlaybackState;
import unnamed.ShowSaveDialogListener;
import unnamed.EditorBackClickListener;
import unnamed.ZoomInClickListener;
import unnamed.ZoomOutClickListener;
import unnamed.RewindClickListener;
import unnamed.FastForwardClickListener;
import unnamed.MarkStartClickListener;
import unnamed.TimeFieldUpdater;
import unnamed.ShowEndMarkerTask;
import unnamed.ShowStartMarkerTask;
import unnamed.LoadCancelListener;
import unnamed.LoadProgressListener;
import unnamed.SaveAudioThread;
import unnamed.UpdateDisplayTask;
import unnamed.ZoomInitTask;
import unnamed.SoundFileInfoLoader;
import unnamed.WaveformScrollListener;
import unnamed.AppUtils;
import unnamed.WavHeaderAndGuideHelper;

/**
 * The activity for selecting a section of the ring song.
 */
public class RingtoneEditActivity extends Activity
        implements MarkerListener, WaveformScrollListener {

    /**
     * Set when loadSoundFile starts a load; other classes read it through getLoadStartTimeOf and
     * can replace it through setLoadStartTimeOf.
     */
    private long mLoadStartTime;
    /**
     * Path of a recording made from this screen. When it is set, onDestroy deletes that file and
     * the media row at mTempUri.
     */
    private String mRecordedPath;
    private Uri mTempUri;
    /**
     * True from loadSoundFile until it is cleared through clearLoadingOf.
     */
    private boolean mLoadingSound;
    /**
     * Extension with its leading dot, such as ".mp3". saveRingtoneOf reuses it as the extension of
     * the saved file.
     */
    private String mFileExtension;

    /**
     * Shared by loading (horizontal style, cancelable) and saving (spinner, not cancelable). Each
     * new dialog replaces the field, and onDestroy dismisses whichever one is current.
     */
    private ProgressDialog mProgressDialog;


    private ImageView mWaveBackground;
    private TextView mNameView;
    private TextView mInfoView;
    private TextView mStartTextView;
    private TextView mEndTextView;
    private TextView mTimeSizeView;
    private TextView mTimerView;
    private SeekBar mPreviewSeekBar;
    /**
     * Preview playback flags and an offset. resetPlayback clears startOffset, onSecondSegment,
     * seekBarActive and secondSegmentFollows; updateProgress and updateDisplay read them.
     */
    private PlaybackState mPlaybackState;
    /**
     * File millisecond that player position 0 stands for. It is mPlaybackStart when only a byte
     * range was given to the player, and 0 when the whole file was. updateDisplay and
     * onWaveformTouchUp add or subtract it to convert between file time and player time.
     */
    private int mPlaybackOffset;
    /**
     * Bounds of the current playback in file milliseconds. updateDisplay stops playback once the
     * position reaches mPlaybackEnd.
     */
    private int mPlaybackStart;
    private int mPlaybackEnd;
    private ImageView mZoomInButton;
    private ImageView mZoomOutButton;
    private ImageView mPlayPreviewButton;
    private ImageView mSavePreviewButton;
    private ImageView mBackButton;
    private ImageView mGuideButton;
    private LinearLayout mTrimButtonLayout;
    private LinearLayout mMiddleButtonLayout;
    private LinearLayout mDuplicateButtonLayout;
    private Button mPlayButton;
    private Button mRewindButton;
    private Button mFastForwardButton;
    private Button mStartAheadButton;
    private Button mStartBackButton;
    private Button mEndAheadButton;
    private Button mEndBackButton;
    /**
     * Set false at the start of each load and changed through setCanSubsetOf. While it is false,
     * the play methods keep the player's current source and only seek.
     */
    private boolean mCanSubset;
    private View.OnClickListener mGuideListener = new ShowGuideListener(this);
    /**
     * Display size in pixels, from initViews; mScreenWidth sizes the wave background.
     */
    private int mScreenHeight;
    private int mScreenWidth;
    /**
     * False after every initViews, so the next updateDisplay sets the waveform and background
     * layout params exactly once.
     */
    private boolean mLayoutDone;
    private int mEditMode;// 0: keep selected, 1: delete selected, 2: duplicate selected
    /**
     * Vertical placement of the start and end markers, 10 dp each, recomputed from the density in
     * initViews.
     */
    private int mStartMarkerTopMargin, mEndMarkerBottomMargin;
    public Context mSelf;
    public InterstitialAd mInterstitialAd;
    private AdView mAdView;

    /**
     * These static methods let objects of other classes, which receive this activity in their
     * constructors, call its private methods and read or set its private fields. Each setter
     * returns the value it stored.
     */
    public static void resetPlaybackFor(RingtoneEditActivity otherClass) {
        otherClass.resetPlayback();
    }

    public static boolean isPlayingFor(RingtoneEditActivity otherClass) {
        return otherClass.mPlaying;
    }

    public static boolean isPreviewPlayingFor(RingtoneEditActivity otherClass) {
        return otherClass.mPreviewPlaying;
    }

    public static int getScrollOffsetOf(RingtoneEditActivity otherClass) {
        return otherClass.mScrollOffset;
    }

    public static void updateZoomEnabledFor(RingtoneEditActivity otherClass) {
        otherClass.updateZoomButtons();
    }

    public static int getPlaybackStartOf(RingtoneEditActivity otherClass) {
        return otherClass.mPlaybackStart;
    }

    public static int getPlaybackEndOf(RingtoneEditActivity otherClass) {
        return otherClass.mPlaybackEnd;
    }

    public static int getPlaybackOffsetOf(RingtoneEditActivity otherClass) {
        return otherClass.mPlaybackOffset;
    }

    /**
     * Builds a new request on every call and loads another interstitial into the mInterstitialAd
     * object created in onCreate.
     */
    public static void loadInterstitialFor(RingtoneEditActivity otherClass) {
        AdRequest adRequest = new AdRequest.Builder().build();
        otherClass.mInterstitialAd.loadAd(adRequest);

    }

    public static AdView getAdViewOf(RingtoneEditActivity otherClass) {
        return otherClass.mAdView;
    }

    public static void updateProgressFor(RingtoneEditActivity otherClass) {
        otherClass.updateProgress();
    }

    public static long setLoadStartTimeOf(RingtoneEditActivity otherClass, long loadStartTime) {
        otherClass.mLoadStartTime = loadStartTime;
        return loadStartTime;
    }

    public static AudioFileLoader getSoundFileOf(RingtoneEditActivity otherClass) {
        return otherClass.mSoundFile;
    }

    public static AudioFileLoader setSoundFileOf(RingtoneEditActivity otherClass, AudioFileLoader soundFile) {
        otherClass.mSoundFile = soundFile;
        return soundFile;
    }

    public static MediaPlayer setPlayerOf(RingtoneEditActivity otherClass, MediaPlayer player) {
        otherClass.mPlayer = player;
        return player;
    }

    /**
     * Takes a pixel position and returns seconds with two decimals. Before the waveform is
     * initialized it returns an empty string.
     */
    public static String formatTimeOf(RingtoneEditActivity otherClass, int pixels) {
        return otherClass.formatTime(pixels);
    }

    /**
     * Turns the selection into frame ranges for SaveAudioThread according to mEditMode, then
     * starts the thread behind a spinner that cannot be cancelled. If no free file name is found,
     * it shows an error alert and returns without saving.
     */
    public static void saveRingtoneOf(RingtoneEditActivity otherClass, CharSequence title) {
        double startTime;
        double endTime;

        // The saved file uses the loaded file's extension. A load that found no usable extension
        // therefore saves with ".null".
        String outPath = otherClass.getUniqueOutputPath(title, otherClass.mFileExtension);
        if (outPath == null) {
            otherClass.showError(new Exception(), R.string.no_unique_filename);
            return;
        }
        otherClass.mOutputPath = outPath;

        // Marker pixels become seconds through the waveform, which also turns those seconds into
        // the frame numbers used below.
        startTime = otherClass.mWaveform.pixelsToSeconds(otherClass.mStartPos);
        endTime = otherClass.mWaveform.pixelsToSeconds(otherClass.mEndPos);

        int startPos = 0;
        int endPos = 0;
        int startFrame = 0;
        int endFrame = 0;

        // A start past the end collapses the selection to zero length at the end time, so no range
        // is negative.
        if (startTime > endTime) {
            startTime = endTime;
        }

        int duration = 0;

        // Mode 0 saves one range, startPos to endPos; modes 1 and 2 also pass a second range in
        // startFrame and endFrame. Durations are whole seconds. For a 30 s file with start 2.0 s
        // and end 7.4 s: mode 0 gives (int)(5.4 + 0.5) = 5, mode 1 gives (int)(30 - 5.4) = 24, and
        // mode 2 gives (int)(5.4 + 30) = 35.
        switch (otherClass.mEditMode) {
            case 0:
                startPos = otherClass.mWaveform.secondsToFrames(startTime);
                endPos = otherClass.mWaveform.secondsToFrames(endTime);
                duration = (int) (endTime - startTime + 0.5);
                break;
            case 1:
                // Removing the selection leaves two ranges: from 0 to the start time, and from the
                // end time to the end of the file.
                double maxTime = otherClass.mWaveform.pixelsToSeconds(otherClass.mMaxPosition);
                duration = (int) (maxTime - (endTime - startTime));
                startPos = otherClass.mWaveform.secondsToFrames(0.0);
                endPos = otherClass.mWaveform.secondsToFrames(startTime);
                startFrame = otherClass.mWaveform.secondsToFrames(endTime);
                endFrame = otherClass.mWaveform.secondsToFrames(maxTime);
                break;
            case 2:
                maxTime = otherClass.mWaveform.pixelsToSeconds(otherClass.mMaxPosition);
                // The two ranges overlap on the selection (0 to the end time, then the start time
                // to the end of the file), so the duration counts the selected part twice.
                duration = (int) (endTime - startTime + maxTime);
                // 0 - endPos
                startPos = otherClass.mWaveform.secondsToFrames(0.0);
                endPos = otherClass.mWaveform.secondsToFrames(endTime);
                startFrame = otherClass.mWaveform.secondsToFrames(startTime);
                endFrame = otherClass.mWaveform.secondsToFrames(maxTime);
                break;
        }

        otherClass.mProgressDialog = new ProgressDialog(otherClass);
        otherClass.mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        otherClass.mProgressDialog.setTitle(R.string.progress_dialog_saving);
        otherClass.mProgressDialog.setIndeterminate(true);
        otherClass.mProgressDialog.setCancelable(false);
        otherClass.mProgressDialog.show();

        // A mode other than 0, 1 or 2 reaches this point with all four frame values and the
        // duration still 0.
        final SaveAudioThread thread = new SaveAudioThread(otherClass, otherClass.mEditMode, outPath, startPos, endPos, startFrame, endFrame, title, duration);
        thread.start();
    }

    /**
     * Shows a failure alert built only from the message. The OK button gets an
     * ErrorAlertFinishListener, and the alert cannot be dismissed any other way.
     */
    public static void showErrorOf(RingtoneEditActivity otherClass, CharSequence title, CharSequence message, final Exception exception) {
        new AlertDialog.Builder(otherClass)
                .setTitle(R.string.alert_title_failure)
                .setMessage(message)
                .setPositiveButton(
                        R.string.alert_ok_button,
                        new ErrorAlertFinishListener(otherClass))
                .setCancelable(false)
                .show();
    }

    /**
     * Runs after the save thread has written outFile. A file of 512 bytes or less is deleted and
     * reported, and the editor stays open. Otherwise the file is sent to the media scanner, a
     * MediaStore row is attempted, a success counter is incremented, and the activity finishes
     * with the output path.
     */
    public static void finishSaveOf(RingtoneEditActivity otherClass, CharSequence title, String outPath, File outFile, int duration) {
        if (outFile.length() <= 512) {
            outFile.delete();
            new AlertDialog.Builder(otherClass)
                    .setTitle(R.string.alert_title_failure)
                    .setMessage(R.string.too_small_error)
                    .setPositiveButton(R.string.alert_ok_button, null)
                    .setCancelable(false)
                    .show();
            return;
        }

        // Create the database record, pointing to the existing file path
        String mimeType = outPath.endsWith(".wav") ? "audio/x-wav" : "audio/mpeg";
        otherClass.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(outFile.getAbsolutePath()))));
        long fileSize = outFile.length();
        String artist = "" + otherClass.getResources().getText(R.string.artist_name);

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, outPath);
        values.put(MediaStore.MediaColumns.TITLE, title.toString());
        values.put(MediaStore.MediaColumns.SIZE, fileSize);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        // duration holds whole seconds from saveRingtoneOf, while MediaStore stores milliseconds,
        // so 24 becomes 24000.
        values.put(MediaStore.Audio.Media.DURATION, duration * 1000L);
        // mOutputKind sets at most one flag: 3 is ringtone, 2 notification, 1 alarm and 0 music.
        // Any other value leaves all four false.
        values.put(MediaStore.Audio.Media.IS_RINGTONE, otherClass.mOutputKind == 3);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, otherClass.mOutputKind == 2);
        values.put(MediaStore.Audio.Media.IS_ALARM, otherClass.mOutputKind == 1);
        values.put(MediaStore.Audio.Media.IS_MUSIC, otherClass.mOutputKind == 0);

        Uri uri = MediaStore.Audio.Media.getContentUriForPath(outPath);
        final ContentResolver resolver = otherClass.getContentResolver();
        Uri newUri = null;
        try {
            newUri = resolver.insert(uri, values);
        } catch (RuntimeException e) {
            // A media store that refuses rows by path (scoped storage) leaves the file to the scan
            // broadcast above; the file is saved and returned either way.
            Log.w("RingtoneMaker", "MediaStore insert refused", e);
        }
        // newUri stays null when the insert threw or returned nothing.
        otherClass.setResult(Activity.RESULT_OK, new Intent().setData(newUri));

        // success ratio: update value
        SharedPreferences prefs = otherClass.getPreferences(Context.MODE_PRIVATE);
        int count = prefs.getInt("success_count", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("success_count", count + 1);
        editor.commit();

        // truyen ve man hinh chinh
        Intent intent = new Intent();
        // This second setResult replaces the one above, so the caller receives the output path in
        // the "result" extra and no data uri.
        intent.putExtra("result", otherClass.mOutputPath);
        otherClass.setResult(RESULT_OK, intent);
        Toast.makeText(otherClass, R.string.save_success_message, Toast.LENGTH_SHORT).show();
        otherClass.finish();
    }

    public static void playSubsetOf(RingtoneEditActivity otherClass, boolean restart, int newMax, int startPos, int endPos) {
        otherClass.playSubset(restart, newMax, startPos, endPos);
    }

    /**
     * Clears mLoadingSound and returns false, whatever value is passed.
     */
    public static boolean clearLoadingOf(RingtoneEditActivity otherClass, boolean loading) {
        otherClass.mLoadingSound = false;
        return false;
    }

    public static int setPreviewStartOf(RingtoneEditActivity otherClass, int previewStart) {
        otherClass.mPreviewStart = previewStart;
        return previewStart;
    }

    public static ProgressDialog getProgressDialogOf(RingtoneEditActivity otherClass) {
        return otherClass.mProgressDialog;
    }

    public static void playSubsetAltOf(RingtoneEditActivity otherClass, boolean restart, int newMax, int startPos, int endPos) {
        otherClass.playSubsetAlt(restart, newMax, startPos, endPos);
    }

    public static boolean setCanSubsetOf(RingtoneEditActivity otherClass, boolean canSubset) {
        otherClass.mCanSubset = canSubset;
        return canSubset;
    }

    public static int setSeekTargetOf(RingtoneEditActivity otherClass, int seekTarget) {
        otherClass.mSeekTarget = seekTarget;
        return seekTarget;
    }

    public static Handler getHandlerOf(RingtoneEditActivity otherClass) {
        return otherClass.mHandler;
    }

    /**
     * Marks the start marker as visible and returns true, whatever value is passed.
     */
    public static boolean markStartVisibleOf(RingtoneEditActivity otherClass, boolean visible) {
        otherClass.mStartVisible = true;
        return true;
    }

    public static int setEditModeOf(RingtoneEditActivity otherClass, int editMode) {
        otherClass.mEditMode = editMode;
        return editMode;
    }

    public static MarkerView getStartMarkerOf(RingtoneEditActivity otherClass) {
        return otherClass.mStartMarker;
    }

    public static boolean markEndVisibleOf(RingtoneEditActivity otherClass, boolean visible) {
        otherClass.mEndVisible = true;
        return true;
    }

    public static WaveformView getWaveformOf(RingtoneEditActivity otherClass) {
        return otherClass.mWaveform;
    }

    public static void playFromOf(RingtoneEditActivity otherClass, int pos) {
        otherClass.playFrom(pos);
    }

    public static boolean clearPlayingOf(RingtoneEditActivity otherClass, boolean playing) {
        otherClass.mPlaying = false;
        return false;
    }

    public static float getDensityOf(RingtoneEditActivity otherClass) {
        return otherClass.mDensity;
    }

    public static int setStartPosOf(RingtoneEditActivity otherClass, int startPos) {
        otherClass.mStartPos = startPos;
        return startPos;
    }

    public static boolean setPreviewPlayingOf(RingtoneEditActivity otherClass, boolean previewPlaying) {
        otherClass.mPreviewPlaying = previewPlaying;
        return previewPlaying;
    }

    public static int setEndPosOf(RingtoneEditActivity otherClass, int endPos) {
        otherClass.mEndPos = endPos;
        return endPos;
    }

    public static void updateDisplayOf(RingtoneEditActivity otherClass) {
        otherClass.updateDisplay();
    }

    public static int setMaxPositionOf(RingtoneEditActivity otherClass, int maxPosition) {
        otherClass.mMaxPosition = maxPosition;
        return maxPosition;
    }

    public static File getFileOf(RingtoneEditActivity otherClass) {
        return otherClass.mFile;
    }

    public static int setScrollOffsetOf(RingtoneEditActivity otherClass, int scrollOffset) {
        otherClass.mScrollOffset = scrollOffset;
        return scrollOffset;
    }

    /**
     * Applies a finished load to the screen. It gives the sound file to the waveform at the
     * current density and resets scrolling, fling, touch and preview fields. It then selects 0 to
     * 15 seconds and fills the info line. For a 10 s file the end is clamped to mMaxPosition, so
     * the whole file is selected.
     */
    public static void finishLoadOf(RingtoneEditActivity otherClass) {
        otherClass.mWaveform.setSoundFile(otherClass.mSoundFile);
        otherClass.mWaveform.applyDensity(otherClass.mDensity);
        otherClass.mMaxPosition = otherClass.mWaveform.getMaxPosition();

        // -1 marks mPreviewStart and mSeekTarget as not set.
        otherClass.mPreviewStart = -1;
        otherClass.mSeekTarget = -1;

        otherClass.mTouchDragging = false;

        otherClass.mScrollOffset = 0;
        otherClass.mTargetOffset = otherClass.mScrollOffset;
        otherClass.mFlingVelocity = 0;

        otherClass.mStartPos = otherClass.mWaveform.secondsToPixels(0.0);
        otherClass.mEndPos = otherClass.mWaveform.secondsToPixels(15.0);
        if (otherClass.mEndPos > otherClass.mMaxPosition) {
            otherClass.mEndPos = otherClass.mMaxPosition;
        }

        // Reads like "WAV, 44100 Hz, 128 kbps, 12.34" followed by the time_seconds string; the
        // length comes from formatTime of mMaxPosition.
        otherClass.mInfoText = otherClass.mSoundFile.getFileType() + ", "
                + otherClass.mSoundFile.getSampleRate() + " Hz, "
                + otherClass.mSoundFile.getBitrateKbps() + " kbps, "
                + otherClass.formatTime(otherClass.mMaxPosition) + " " + otherClass.getResources().getString(R.string.time_seconds);
        otherClass.mInfoView.setText(otherClass.mInfoText);

        otherClass.updateDisplay();
    }

    public static int setTargetOffsetOf(RingtoneEditActivity otherClass, int targetOffset) {
        otherClass.mTargetOffset = targetOffset;
        return targetOffset;
    }

    public static boolean isLoadingOf(RingtoneEditActivity otherClass) {
        return otherClass.mLoadingSound;
    }

    public static int setOutputKindOf(RingtoneEditActivity otherClass, int outputKind) {
        otherClass.mOutputKind = outputKind;
        return outputKind;
    }

    public static MarkerView getEndMarkerOf(RingtoneEditActivity otherClass) {
        return otherClass.mEndMarker;
    }

    public static int getStartPosOf(RingtoneEditActivity otherClass) {
        return otherClass.mStartPos;
    }

    public static int getPreviewStartOf(RingtoneEditActivity otherClass) {
        return otherClass.mPreviewStart;
    }

    public static TextView getStartTextViewOf(RingtoneEditActivity otherClass) {
        return otherClass.mStartTextView;
    }

    public static int getEndPosOf(RingtoneEditActivity otherClass) {
        return otherClass.mEndPos;
    }

    public static int getSeekTargetOf(RingtoneEditActivity otherClass) {
        return otherClass.mSeekTarget;
    }

    public static TextView getEndTextViewOf(RingtoneEditActivity otherClass) {
        return otherClass.mEndTextView;
    }

    public static Runnable getTimeFieldUpdaterOf(RingtoneEditActivity otherClass) {
        return otherClass.mTimeFieldUpdater;
    }

    public static long getLoadStartTimeOf(RingtoneEditActivity otherClass) {
        return otherClass.mLoadStartTime;
    }

    public static PlaybackState getPlaybackStateOf(RingtoneEditActivity otherClass) {
        return otherClass.mPlaybackState;
    }

    public static int getEditModeOf(RingtoneEditActivity otherClass) {
        return otherClass.mEditMode;
    }

    public static MediaPlayer getPlayerOf(RingtoneEditActivity otherClass) {
        return otherClass.mPlayer;
    }

    public static int getMaxPositionOf(RingtoneEditActivity otherClass) {
        return otherClass.mMaxPosition;
    }

    public static void updateTimeLabelOf(RingtoneEditActivity otherClass) {
        otherClass.updateTimeLabel();
    }

    /**
     * The file being edited. Its name gives the default save name, and its path is the whole-file
     * fallback for playback.
     */
    private File mFile;
    /**
     * Path string from the intent, replaced by the recording's path once onActivityResult has it.
     */
    private String mFilePath;

    private AudioFileLoader mSoundFile;
    /**
     * Set in saveRingtoneOf and returned to the caller in the "result" extra.
     */
    private String mOutputPath;
    /**
     * Set through setOutputKindOf and written as MediaStore flags in finishSaveOf.
     */
    private int mOutputKind;

    /**
     * Whether each marker is shown. updateDisplay uses these flags to hide or re-show a marker
     * only when its state changes.
     */
    private boolean mStartVisible;
    private boolean mEndVisible;
    /**
     * Selection bounds in waveform pixels at the current zoom. The marker handlers keep them
     * within 0 and mMaxPosition.
     */
    private int mStartPos;
    private int mEndPos;
    /**
     * Touch-down time; onWaveformTouchUp compares the elapsed time with 300 ms.
     */
    private long mTouchDownTime;

    private boolean mTouchDragging;
    private float mTouchStartX;

    /**
     * Measured width from the last onWaveformDraw, or 0 before the first one. Scroll targets
     * subtract half of it to center a position.
     */
    private int mWaveformWidth;
    private WaveformView mWaveform;
    private float mDensity;

    /**
     * Length of the file in waveform pixels. It is 0 until a sound file is given to the waveform.
     */
    private int mMaxPosition;
    /**
     * Pixel shown at the left edge of the waveform; mTargetOffset is where easing in updateDisplay
     * moves it.
     */
    private int mScrollOffset;
    private int mTargetOffset;
    /**
     * Set from a fling with the sign flipped; each updateDisplay step reduces it by 80 until it
     * reaches 0.
     */
    private int mFlingVelocity;

    /**
     * Marker positions at touch-down, so that a drag applies its total distance from them.
     */
    private int mOrigEnd;
    private int mOrigStart;

    /**
     * Scroll offset at touch-down, the base for onWaveformTouchMove.
     */
    private int mOrigOffset;

    private MarkerView mStartMarker;
    private MarkerView mEndMarker;

    /**
     * True while keys move a marker. It stops onWaveformDraw from easing toward the target until
     * onMarkerKeyUp.
     */
    private boolean mMarkerScrolling;

    private String mTitle;
    private String mArtist;
    /**
     * -1 while unset, as finishLoadOf and initViews leave them.
     */
    private int mPreviewStart;
    private int mSeekTarget;
    /**
     * Chooses which play button shows pause, and lets range playback turn on seek bar updates.
     */
    private boolean mPreviewPlaying = false;
    private Handler mHandler = null;
    private boolean mPlaying = false;
    private MediaPlayer mPlayer;
    private View.OnClickListener mStartBackListener = new StartTimeDecrementListener(this);
    private View.OnClickListener mEndBackListener = new EndTimeDecrementListener(this);
    private View.OnClickListener mStartAheadListener = new StartTimeIncrementListener(this);
    private View.OnClickListener mEndAheadListener = new EndTimeIncrementListener(this);
    /**
     * Runs mPreviewUpdater, which updateProgress posts again every 100 ms.
     */
    private Handler mPreviewHandler = new Handler();
    private Runnable mPreviewUpdater = new PreviewProgressUpdater(this);
    /**
     * Kept so that initViews can restore the info line after a configuration change.
     */
    private String mInfoText = "";
    private Runnable mTimeFieldUpdater = new TimeFieldUpdater(this);
    private View.OnClickListener mSaveListener = new ShowSaveDialogListener(this);
    private View.OnTouchListener mSeekTouchListener = new TouchBlockListener(this);
    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBarProgressListener(this);
    private View.OnClickListener mTrimListener = new KeepSelectionModeListener(this);
    private View.OnClickListener mMiddleListener = new DeleteSelectionModeListener(this);
    private View.OnClickListener mDuplicateListener = new DuplicateSelectionModeListener(this);
    private View.OnClickListener mPlayListener = new PlayFromStartListener(this);
    private View.OnClickListener mPreviewPlayListener = new PlayFromModeListener(this);
    private View.OnClickListener mBackListener = new EditorBackClickListener(this);
    private View.OnClickListener mZoomInListener = new ZoomInClickListener(this);
    private View.OnClickListener mZoomOutListener = new ZoomOutClickListener(this);
    private View.OnClickListener mRewindListener = new RewindClickListener(this);
    private View.OnClickListener mFastForwardListener = new FastForwardClickListener(this);
    private TextWatcher mTimeWatcher;

    /**
     * Stops any playback, forces the soft keyboard open and shows a SaveFileDialog with the loaded
     * file's name as the default. Only the last extension is cut: "memo.rec.mp3" becomes
     * "memo.rec", and a name with no dot is kept whole. The chosen name comes back through the
     * Message whose target is a SaveNameHandler.
     */
    public static void showSaveDialogOf(RingtoneEditActivity otherClass) {
        if (otherClass.mPlaying) {
            otherClass.resetPlayback();
        }

        InputMethodManager inputManager = (InputMethodManager) otherClass.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        String destinationName = otherClass.mFile.getName();
        if (destinationName.contains(".")) {
            destinationName = destinationName.substring(0, destinationName.lastIndexOf("."));
        }

        SaveFileDialog saveDialog = new SaveFileDialog(
                otherClass, otherClass.getResources(),
                destinationName,
                Message.obtain(new SaveNameHandler(otherClass)));
        saveDialog.show();
    }

    /**
     * Clears all three mode backgrounds, then highlights the one for mEditMode. Any value other
     * than 1 or 2 highlights the trim button.
     */
    public static void updateModeButtonsOf(RingtoneEditActivity otherClass) {
        otherClass.mTrimButtonLayout.setBackgroundDrawable(otherClass.getResources().getDrawable(android.R.color.transparent));
        otherClass.mMiddleButtonLayout.setBackgroundDrawable(otherClass.getResources().getDrawable(android.R.color.transparent));
        otherClass.mDuplicateButtonLayout.setBackgroundDrawable(otherClass.getResources().getDrawable(android.R.color.transparent));

        switch (otherClass.mEditMode) {
            case 0:
                otherClass.mTrimButtonLayout.setBackgroundDrawable(otherClass.getResources().getDrawable(R.drawable.bg_kind_editor));
                break;
            case 1:
                otherClass.mMiddleButtonLayout.setBackgroundDrawable(otherClass.getResources().getDrawable(R.drawable.bg_kind_editor));
                break;
            case 2:
                otherClass.mDuplicateButtonLayout.setBackgroundDrawable(otherClass.getResources().getDrawable(R.drawable.bg_kind_editor));
                break;
            default:
                otherClass.mTrimButtonLayout.setBackgroundDrawable(otherClass.getResources().getDrawable(R.drawable.bg_kind_editor));
                break;
        }
    }

    /**
     * Creates mTimeWatcher before onCreate, so that initViews can attach it to both time fields.
     */
    public RingtoneEditActivity() {
        new MarkStartClickListener(this);
        new MarkEndClickListener(this);
        mTimeWatcher = new TimeTextWatcher(this);
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRecordedPath = null;
        mTempUri = null;
        mPlayer = null;
        mPlaying = false;
        mLayoutDone = false;
        final Intent intent = getIntent();
        // Without data there is nothing to edit, so the activity closes at once.
        if (intent == null || intent.getData() == null) {
            finish();
            return;
        }
        // The uri's string form is used directly as a file path.
        mFilePath = intent.getData().toString();
        mSoundFile = null;
        mMarkerScrolling = false;
        mEditMode = 0;
        // The string "record" means no file was given: the system recorder is started with request
        // 1, and loading waits for onActivityResult.
        if (mFilePath.equals("record")) {
            Intent soundRecorderIntent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
            try {
                startActivityForResult(soundRecorderIntent, 1);
            } catch (Exception e) {
                showError(e, R.string.record_error);
            }
        }
        // mHandler and mPlaybackState must exist before initViews, because its updateDisplay may
        // post marker tasks to mHandler.
        mHandler = new Handler();
        mPlaybackState = new PlaybackState();
        initViews();
        mSelf = this;
        // The time-field updater runs 200 ms after the views are created.
        mHandler.postDelayed(mTimeFieldUpdater, 200);
        if (!mFilePath.equals("record")) {
            loadSoundFile();
        }
        // Needs mTimeSizeView from initViews. Before a load finishes, formatTime may return an
        // empty string.
        updateTimeLabel();

        // The guide opens by itself only while WavHeaderAndGuideHelper reports it as not done and
        // it has been shown fewer than 3 times.
        if (!WavHeaderAndGuideHelper.isDone(this)) {
            if (WavHeaderAndGuideHelper.getShowCount(this) < 3) {
                GuideDialog guideDialog = new GuideDialog(this, false);
                guideDialog.show();
            }
        }

        // The banner starts hidden. It is added and loaded only when AppUtils.loadSmallBanner
        // returns true, with an EditorBannerAdListener attached first.
        LinearLayout adsContainer = (LinearLayout) findViewById(R.id.ll_ads);
        mAdView = new AdView(mSelf);
        mAdView.setVisibility(View.GONE);

        if (AppUtils.loadSmallBanner(this, mAdView)) {
            mAdView.setAdListener(new EditorBannerAdListener(this));
            adsContainer.addView(mAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }

        // The interstitial is created and loaded on every start, whether or not the banner was
        // used.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ads_id_full));

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdClosedListener(this));


    }

    @Override
    public void onPause() {
        // mAdView is null when onCreate returned early for missing data.
        if (mAdView != null) {
            mAdView.pause();
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        Log.i("RingtoneMaker", "EditActivity OnDestroy");

        // The player is stopped only if it is playing, but it is always released. The field is
        // then set to null, so accessors see no player.
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            mPlayer.release();
        }
        // Both repeating runnables are removed so neither runs after destruction; mHandler is null
        // if onCreate returned early.
        mPreviewHandler.removeCallbacks(mPreviewUpdater);
        if (mHandler != null) {
            mHandler.removeCallbacks(mTimeFieldUpdater);
        }

        mPlayer = null;
        // The copy a WAV range was played from (setRangeSource).
        new File(getCacheDir(), "preview.wav").delete();

        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }

        // Only a recording made from this screen is deleted; a file opened for editing is left in
        // place.
        if (mRecordedPath != null) {
            try {
                File tmpFile = new File(mRecordedPath);
                // A toast, not a dialog: the window of a screen being destroyed can show no dialog.
                if (!tmpFile.delete()) {
                    Toast.makeText(getApplicationContext(), R.string.delete_tmp_error, Toast.LENGTH_SHORT).show();
                }

                ContentResolver resolver = getContentResolver();
                // mTempUri is the recorder's content uri saved in onActivityResult; its row is
                // deleted after the file.
                resolver.delete(mTempUri, null, null);

            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.delete_tmp_error, Toast.LENGTH_SHORT).show();
            }
        }
        if (mAdView != null) {
            mAdView.destroy();
        }

        super.onDestroy();
    }

    /**
     * Request 2 only finishes. Request 1 returns the recording: a cancel, missing data or a uri
     * with no row finishes, otherwise its "_data" path is loaded.
     */
    @Override
    protected void onActivityResult(
            int requestCode, int resultCode, Intent data) {
        if (requestCode == 2) {

            finish();
        } else if (requestCode == 1) {
            if (resultCode != RESULT_OK) {
                finish();
                return;
            }
            if (data == null) {
                finish();
                return;
            }
            // Kept so that onDestroy can delete the media row of this temporary recording.
            mTempUri = data.getData();
            ContentResolver cr = getContentResolver();
            // The empty selection string adds no filter, and only the first row is read.
            Cursor soundcursor = cr.query(
                    mTempUri,
                    null,
                    "",
                    null,
                    null);

            String recordedPath = null;

            if (soundcursor.getCount() != 0) {
                soundcursor.moveToFirst();
                recordedPath = soundcursor.getString(soundcursor
                        .getColumnIndexOrThrow("_data"));
            }
            soundcursor.close();
            if (recordedPath == null) {
                finish();
                return;
            }
            // The recording replaces "record" in mFilePath before loading, so the extension and
            // name come from the real file.
            mRecordedPath = recordedPath;
            mFilePath = mRecordedPath;
            loadSoundFile();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Read before initViews inflates the layout again, which puts a new WaveformView in
        // mWaveform.
        int saveZoomLevel = mWaveform.zoomLevel;
        super.onConfigurationChanged(newConfig);
        mLayoutDone = false;
        initViews();
        updateZoomButtons();

        // ZoomInitTask receives the saved level and runs 500 ms later on mHandler.
        mHandler.postDelayed(new ZoomInitTask(this, saveZoomLevel), 500);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        boolean result = true;
        switch (keyCode) {
            // Space plays from the start marker with seek bar updates off; if playback is running,
            // playFrom stops it instead. Every other key gets the default handling.
            case KeyEvent.KEYCODE_SPACE:
                mPlaybackState.seekBarActive = false;
                playFrom(mStartPos);
                break;
            default:
                result = super.onKeyDown(keyCode, msg);
                break;
        }
        return result;
    }

    @SuppressLint("NewApi")
    private static Point getRealDisplaySize(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(point);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                point.x = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
                point.y = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            }
        }
        return point;
    }

    /**
     * Inflates the editor layout and binds every view and listener again; it runs from onCreate
     * and on each configuration change. Pixel positions and the loaded sound file are kept, but
     * mMaxPosition is rebuilt from the waveform and the preview fields are reset to -1.
     */
    private void initViews() {
        setContentView(R.layout.editor);
        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mDensity = metrics.density;
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;

        // Height in dp: 800 px at density 2.0 gives 400, which is at most 479, so the ad area is
        // hidden; 1920 px at density 3.0 gives 640, so it stays.
        final float dpHeight = metrics.heightPixels / metrics.density;
        LinearLayout adsLayout = (LinearLayout) findViewById(R.id.layout_ads);
        if (dpHeight <= 479) {
            adsLayout.setVisibility(View.GONE);
        }

        mStartMarkerTopMargin = (int) (mDensity * 10);
        mEndMarkerBottomMargin = (int) (mDensity * 10);

        mStartTextView = (TextView) findViewById(R.id.starttext);
        mStartTextView.addTextChangedListener(mTimeWatcher);

        mEndTextView = (TextView) findViewById(R.id.endtext);
        mEndTextView.addTextChangedListener(mTimeWatcher);

        mPlayButton = (Button) findViewById(R.id.play);
        mPlayButton.setOnClickListener(mPlayListener);

        mPlayPreviewButton = (ImageView) findViewById(R.id.play_preview);
        mPlayPreviewButton.setOnClickListener(mPreviewPlayListener);

        Point screenRealSize;
        // screenRealSize becomes how much the real display exceeds the usable one on one axis,
        // paired with the usable length of the other axis. For example, usable 1080x1920 and real
        // 1080x2040 give (1080, 120). When neither axis differs, or below API 13, it is (0, 0).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            screenRealSize = new Point();
            display.getSize(screenRealSize);
            Point screenRealSize2 = getRealDisplaySize(this);
            if (screenRealSize.x < screenRealSize2.x) {
                screenRealSize = new Point(screenRealSize2.x - screenRealSize.x, screenRealSize.y);
            } else if (screenRealSize.y < screenRealSize2.y) {
                screenRealSize = new Point(screenRealSize.x, screenRealSize2.y - screenRealSize.y);
            } else {
                screenRealSize = new Point();
            }
        } else {
            screenRealSize = new Point();
        }
        mTimeSizeView = (TextView) findViewById(R.id.time_size_preview);

        mTimerView = (TextView) findViewById(R.id.timer_current_preview);

        mRewindButton = (Button) findViewById(R.id.rew);
        mRewindButton.setOnClickListener(mRewindListener);

        mFastForwardButton = (Button) findViewById(R.id.ffwd);
        mFastForwardButton.setOnClickListener(mFastForwardListener);

        mZoomInButton = (ImageView) findViewById(R.id.zoom_in);
        mZoomInButton.setOnClickListener(mZoomInListener);
        mZoomInButton.bringToFront();

        mZoomOutButton = (ImageView) findViewById(R.id.zoom_out);
        mZoomOutButton.setOnClickListener(mZoomOutListener);
        mZoomOutButton.bringToFront();

        mBackButton = (ImageView) findViewById(R.id.btn_back);
        mBackButton.setOnClickListener(mBackListener);

        mTrimButtonLayout = (LinearLayout) findViewById(R.id.btn_trim);
        mTrimButtonLayout.setOnClickListener(mTrimListener);

        mPreviewSeekBar = (SeekBar) findViewById(R.id.seekbar_preview);
        mPreviewSeekBar.setOnTouchListener(mSeekTouchListener);
        mPreviewSeekBar.setOnSeekBarChangeListener(mSeekListener);

        mMiddleButtonLayout = (LinearLayout) findViewById(R.id.btn_middle);
        mMiddleButtonLayout.setOnClickListener(mMiddleListener);
        mDuplicateButtonLayout = (LinearLayout) findViewById(R.id.btn_duplicate);
        mDuplicateButtonLayout.setOnClickListener(mDuplicateListener);

        mGuideButton = (ImageView) findViewById(R.id.btn_guide);
        mGuideButton.setOnClickListener(mGuideListener);

        mSavePreviewButton = (ImageView) findViewById(R.id.btn_save_preview);
        mSavePreviewButton.setOnClickListener(mSaveListener);

        mStartBackButton = (Button) findViewById(R.id.start_time_back);
        mStartBackButton.setOnClickListener(mStartBackListener);

        mStartAheadButton = (Button) findViewById(R.id.start_time_ahead);
        mStartAheadButton.setOnClickListener(mStartAheadListener);

        mEndBackButton = (Button) findViewById(R.id.end_time_back);
        mEndBackButton.setOnClickListener(mEndBackListener);

        mEndAheadButton = (Button) findViewById(R.id.end_time_ahead);
        mEndAheadButton.setOnClickListener(mEndAheadListener);

        mWaveBackground = (ImageView) findViewById(R.id.wave_background);
        updatePlayButtons();
        mWaveform = (WaveformView) findViewById(R.id.waveform);
        mWaveform.setListener(this);

        mInfoView = (TextView) findViewById(R.id.info);
        mInfoView.setText(mInfoText);

        // The new WaveformView has no sound yet. mMaxPosition stays 0 unless mSoundFile is already
        // loaded, as after a configuration change, in which case it is set again just below.
        mMaxPosition = 0;
        mPreviewStart = -1;
        mSeekTarget = -1;

        if (mSoundFile != null) {
            mWaveform.setSoundFile(mSoundFile);
            mWaveform.applyDensity(mDensity);
            mMaxPosition = mWaveform.getMaxPosition();
        }

        mStartMarker = (MarkerView) findViewById(R.id.startmarker);
        mStartMarker.setListener(this);
        mStartMarker.setAlpha(255.0f);
        mStartMarker.setFocusable(true);
        mStartMarker.setFocusableInTouchMode(true);
        mStartVisible = true;

        mEndMarker = (MarkerView) findViewById(R.id.endmarker);
        mEndMarker.setListener(this);
        mEndMarker.setAlpha(255.0f);
        mEndMarker.setFocusable(true);
        mEndMarker.setFocusableInTouchMode(true);
        mEndVisible = true;

        mNameView = (TextView) findViewById(R.id.audio_name);

        // A path with no existing file, such as "record", is shown as given.
        File audioFile = new File(mFilePath);
        mNameView.setText(audioFile.exists() ? audioFile.getName() : mFilePath);


        // Places the markers and the waveform for the kept positions.
        updateDisplay();
    }

    /**
     * Length of the result in each mode, from the pixel selection. With start 100, end 400 and
     * mMaxPosition 1000: mode 0 formats 300, mode 1 formats 700 (file minus selection) and mode 2
     * formats 1300 (file plus selection). Any other mode shows "00:00".
     */
    private void updateTimeLabel() {
        String time = "00:00";
        switch (mEditMode) {
            case 0:
                time = formatTime(mEndPos - mStartPos);
                break;
            case 1:
                time = formatTime(mMaxPosition - (mEndPos - mStartPos));
                break;
            case 2:
                time = formatTime(mMaxPosition + (mEndPos - mStartPos));
                break;
        }
        mTimeSizeView.setText(time);
    }

    /**
     * Starts loading mFilePath. It reads title and artist for the window title and shows a
     * cancelable progress dialog. It then starts two threads: one for the MediaPlayer and one for
     * the sound file, which reports to a LoadProgressListener. mCanSubset stays false until it is
     * set through setCanSubsetOf, so until then the play methods give the player no byte range.
     */
    private void loadSoundFile() {
        mFile = new File(mFilePath);
        // The extension keeps its leading dot. A path with no existing file, or a name with no dot,
        // gets ".null".
        mFileExtension = mFile.exists() && mFile.getName().contains(".") ? mFile.getName().substring(mFile.getName().lastIndexOf(".")) : ".null";
        final SoundFileInfoLoader command = new SoundFileInfoLoader(this, mFilePath);
        mTitle = command.title;
        mArtist = command.artist;
        // With no artist the title stands alone, as "Memo"; otherwise it reads "Memo - Band".
        final String titleLabel = mTitle + ((mArtist == null || mArtist.length() <= 0) ? "" : " - " + mArtist);
        setTitle(titleLabel);

        mLoadStartTime = System.currentTimeMillis();
        mLoadingSound = true;
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setTitle(R.string.progress_dialog_loading);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setOnCancelListener(new LoadCancelListener(this));
        mProgressDialog.show();

        final LoadProgressListener listener = new LoadProgressListener(this);

        mCanSubset = false;

        MediaPlayerLoadThread player = new MediaPlayerLoadThread(this);
        player.start();

        final SoundFileLoadThread thread = new SoundFileLoadThread(this, listener);
        thread.start();
    }

    /**
     * Runs one animation step and lays out the markers. While playing, it moves the playback line
     * and the scroll target; otherwise it eases the scroll toward mTargetOffset or moves it by the
     * fling. It is synchronized like the play methods and resetPlayback, which change the same
     * player fields.
     */
    private synchronized void updateDisplay() {
        int offsetDelta;

        if (mPlaying) {
            if (mPlayer == null) {
                return;
            }
            // Player time plus mPlaybackOffset gives file time: a range started at 5000 ms with
            // the player at 1200 gives 6200.
            int now = mPlayer.getCurrentPosition() + mPlaybackOffset;
            int position = mWaveform.millisecsToPixels(now);

            mWaveform.setPlayback(position);
            // Moves the scroll target so the playback line is centered, as far as the clamp
            // allows.
            clampScrollTarget(position - mWaveformWidth / 2);

            // Playback stops on its own once it passes mPlaybackEnd, unless
            // mPlaybackState.secondSegmentFollows is set.
            if (now >= mPlaybackEnd && !mPlaybackState.secondSegmentFollows) {
                resetPlayback();
            }
        }

        if (!mTouchDragging) {
            if (mFlingVelocity != 0) {
                // Each step moves by a thirtieth of the velocity and removes 80 from it. A
                // velocity of 400 moves 13, 10, 8, 5 and 2 pixels over five steps, then stops.
                int offset_delta = mFlingVelocity / 30;
                if (mFlingVelocity > 80) {
                    mFlingVelocity -= 80;
                } else if (mFlingVelocity < -80) {
                    mFlingVelocity += 80;
                } else {
                    mFlingVelocity = 0;
                }

                mScrollOffset += offset_delta;

                // A fling stops at either end: the view center may not pass mMaxPosition, and the
                // offset may not go below 0.
                if (mScrollOffset + mWaveformWidth / 2 > mMaxPosition) {
                    mScrollOffset = mMaxPosition - mWaveformWidth / 2;
                    mFlingVelocity = 0;
                }

                if (mScrollOffset < 0) {

                    mScrollOffset = 0;
                    mFlingVelocity = 0;
                }

                // The target follows the fling, so easing does not pull the view back once the
                // fling ends.
                mTargetOffset = mScrollOffset;
            } else {
                // Easing covers a tenth of the gap per step, and at least one pixel. A gap of 55
                // moves 5, a gap of 7 moves 1, and a gap of -25 moves -2.
                int delta = mTargetOffset - mScrollOffset;

                if (delta > 10) {
                    offsetDelta = delta / 10;
                } else if (delta > 0) {
                    offsetDelta = 1;
                } else if (delta < -10) {
                    offsetDelta = delta / 10;
                } else if (delta < 0) {
                    offsetDelta = -1;
                } else {
                    offsetDelta = 0;
                }

                mScrollOffset += offsetDelta;
            }
        }

        mWaveform.setParameters(mStartPos, mEndPos, mScrollOffset);
        mWaveform.invalidate();

        // Each marker is centered on its position in view coordinates.
        int startX = mStartPos - mScrollOffset - mStartMarker.getWidth() / 2;
        int endX = mEndPos - mScrollOffset - mEndMarker.getWidth() / 2;
        // A marker wholly past the left edge is made transparent once and placed at x 0. When it
        // comes back into view while its flag is still false, a ShowStartMarkerTask or
        // ShowEndMarkerTask is posted.
        if (startX + mStartMarker.getWidth() < 0) {
            if (mStartVisible) {
                mStartMarker.setAlpha(0f);
                mStartVisible = false;
            }
            startX = 0;
        } else {
            if (!mStartVisible) {
                mHandler.postDelayed(new ShowStartMarkerTask(this), 0);
            }
        }

        if (endX + mEndMarker.getWidth() < 0) {
            if (mEndVisible) {
                mEndMarker.setAlpha(0f);
                mEndVisible = false;
            }
            endX = 0;
        } else {
            if (!mEndVisible) {
                mHandler.postDelayed(new ShowEndMarkerTask(this), 0);
            }
        }

        // Layout params for the waveform and background are set only on the first call after
        // initViews.
        if (!mLayoutDone) {
            mWaveBackground.setLayoutParams(new AbsoluteLayout.LayoutParams(mScreenWidth, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0));
            mWaveform.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0));
            mLayoutDone = true;
        }

        mStartMarker.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, startX, mStartMarkerTopMargin));
        // The end marker sits near the bottom of the waveform: measured height, minus the marker's
        // height, minus 10 dp.
        mEndMarker.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, endX, mWaveform.getMeasuredHeight() - mEndMarker.getHeight() - mEndMarkerBottomMargin));
    }

    /**
     * While playing, only one button shows pause: the preview button when mPreviewPlaying is set,
     * otherwise the cut play button. When stopped, both buttons show play.
     */
    private void updatePlayButtons() {
        if (mPlaying) {
            if (mPreviewPlaying) {
                mPlayPreviewButton.setImageResource(R.drawable.ic_pause_result);
            } else {
                mPlayButton.setBackgroundResource(R.drawable.ic_pause_cut);
            }
        } else {
            mPlayPreviewButton.setImageResource(R.drawable.ic_play_result);
            mPlayButton.setBackgroundResource(R.drawable.ic_play_cut);
        }
    }

    /**
     * Records the width used to center scroll targets. It runs updateDisplay, which invalidates
     * the waveform, only while something is still moving: the scroll has not reached its target
     * (outside marker key scrolling), playback is running, or a fling is left.
     */
    @Override
    public final void onWaveformDraw() {
        mWaveformWidth = mWaveform.getMeasuredWidth();
        if (mTargetOffset != mScrollOffset && !mMarkerScrolling) {
            updateDisplay();
        } else if (mPlaying) {
            updateDisplay();
        } else if (mFlingVelocity != 0) {
            updateDisplay();
        }
    }

    /**
     * A press shorter than 300 ms counts as a tap at the touch-down x. While playing, a tap inside
     * the playing range seeks there and a tap outside stops playback; when stopped, a tap plays
     * from that pixel. Player time is file time minus mPlaybackOffset, so an offset of 5000 and a
     * tap at 7000 ms seek to 2000.
     */
    @Override
    public final void onWaveformTouchUp() {
        mTouchDragging = false;
        // The current offset becomes the target, so easing does not move the view after the drag.
        mTargetOffset = mScrollOffset;
        if ((System.currentTimeMillis() - mTouchDownTime) < 300) {
            if (mPlaying) {
                int pos = mWaveform.pixelsToMillisecs((int) (mTouchStartX + mScrollOffset));
                if (pos < mPlaybackStart
                        || pos >= mPlaybackEnd) {
                    resetPlayback();
                } else {
                    mPlayer.seekTo(pos - mPlaybackOffset);
                }
            } else {
                mPlaybackState.seekBarActive = false;
                playFrom((int) (mTouchStartX + mScrollOffset));
            }
        }
    }

    /**
     * Begins a waveform drag. It records the touch x, the scroll offset and the time that
     * onWaveformTouchUp compares against its 300 ms limit, and cancels any fling.
     */
    @Override
    public final void onWaveformTouchDown(float x) {
        mTouchDragging = true;
        mTouchStartX = x;
        mOrigOffset = mScrollOffset;
        mFlingVelocity = 0;
        mTouchDownTime = System.currentTimeMillis();
    }

    /**
     * Dragging right moves the view back: start x 300 and drag x 350 give mOrigOffset - 50,
     * clamped to the range 0 to mMaxPosition.
     */
    @Override
    public final void onWaveformTouchMove(float dragX) {
        mScrollOffset = clampPosition((int) (mOrigOffset + (mTouchStartX - dragX)));
        updateDisplay();
    }

    @Override
    public final void onWaveformFling(float velocity) {
        mTouchDragging = false;
        mTargetOffset = mScrollOffset;
        // The sign is flipped, so a negative (leftward) velocity moves the offset toward larger
        // values.
        mFlingVelocity = (int) (-velocity);
        updateDisplay();
    }

    /**
     * Focus on a marker sets the scroll target to center that marker and posts an
     * UpdateDisplayTask 100 ms later.
     */
    @Override
    public final void onMarkerFocusGained(MarkerView marker) {
        mMarkerScrolling = false;
        if (marker == mStartMarker) {
            clampScrollTarget(mStartPos - mWaveformWidth / 2);
        } else {
            clampScrollTarget(mEndPos - mWaveformWidth / 2);
        }
        mHandler.postDelayed(new UpdateDisplayTask(this), 100);
    }

    /**
     * After a marker drag, the view scrolls to center the released marker.
     */
    @Override
    public final void onMarkerTouchUp(MarkerView marker) {
        mTouchDragging = false;
        if (marker == mStartMarker) {
            scrollToStartMarker();
        } else {
            scrollToEndMarker();
        }
    }

    /**
     * Moves a marker left by delta pixels. The start marker carries the end with it, keeping the
     * gap unless a clamp applies: start 100 and end 300 with delta 10 give 90 and 290, and start 5
     * gives 0 and 295. For the end marker, when both markers sit on the same pixel they move left
     * together; otherwise only the end moves.
     */
    @Override
    public final void onMarkerLeft(MarkerView marker, int delta) {
        // Stops onWaveformDraw from easing while keys move the marker; onMarkerKeyUp clears it.
        mMarkerScrolling = true;
        if (marker == mStartMarker) {
            int originStart = this.mStartPos;
            this.mStartPos = clampPosition(this.mStartPos - delta);
            this.mEndPos = clampPosition(this.mEndPos - (originStart - this.mStartPos));
            scrollToStartMarker();
        }
        if (marker == this.mEndMarker) {
            if (this.mEndPos == this.mStartPos) {
                this.mStartPos = clampPosition(this.mStartPos - delta);
                this.mEndPos = this.mStartPos;
            } else {
                this.mEndPos = clampPosition(this.mEndPos - delta);
            }
            scrollToEndMarker();
        }
        updateDisplay();
    }

    /**
     * Moves a marker right by delta pixels. The start marker pulls the end along, each capped at
     * mMaxPosition: with max 1000, start 950, end 990 and delta 20, start becomes 970 and end
     * becomes 1010, capped to 1000.
     */
    @Override
    public final void onMarkerRight(MarkerView marker, int delta) {
        mMarkerScrolling = true;
        if (marker == mStartMarker) {
            int oldStartPos = this.mStartPos;
            this.mStartPos += delta;
            if (this.mStartPos > mMaxPosition) {
                this.mStartPos = mMaxPosition;
            }
            this.mEndPos = (this.mEndPos - oldStartPos) + this.mStartPos;
            if (this.mEndPos > mMaxPosition) {
                this.mEndPos = mMaxPosition;
            }
            scrollToStartMarker();
        }
        if (marker == this.mEndMarker) {
            this.mEndPos += delta;
            if (this.mEndPos > mMaxPosition) {
                this.mEndPos = mMaxPosition;
            }
            scrollToEndMarker();
        }
        updateDisplay();
    }

    /**
     * Ends key scrolling, so onWaveformDraw can ease toward the target again.
     */
    @Override
    public final void onMarkerKeyUp() {
        this.mMarkerScrolling = false;
        updateDisplay();
    }

    /**
     * Applies the whole drag since touch-down to the stored positions rather than adding small
     * steps: origStart 100, origEnd 300 and a drag of 40 give 140 and 340. Dragging the end never
     * moves it before the start.
     */
    @Override
    public final void onMarkerTouchMove(MarkerView view, float dragX) {
        float delta = dragX - mTouchStartX;
        if (view == mStartMarker) {
            mStartPos = clampPosition((int) (mOrigStart + delta));
            mEndPos = clampPosition((int) (mOrigEnd + delta));
        } else {
            mEndPos = clampPosition((int) (mOrigEnd + delta));
            if (mEndPos < mStartPos) {
                mEndPos = mStartPos;
            }
        }
        updateDisplay();
    }

    /**
     * Begins a marker drag. The original positions are stored so onMarkerTouchMove can apply the
     * total drag distance from them. The soft keyboard is hidden.
     */
    @Override
    public final void onMarkerTouchDown(MarkerView marker, float x) {
        mTouchDragging = true;
        mTouchStartX = x;
        mOrigStart = mStartPos;
        mOrigEnd = mEndPos;
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(marker.getWindowToken(), 0);
    }

    /**
     * Keeps a pixel position within 0 to mMaxPosition.
     */
    private int clampPosition(int pos) {
        if (pos < 0) {
            pos = 0;
        } else if (pos > mMaxPosition) {
            pos = mMaxPosition;
        }
        return pos;
    }

    /**
     * Centers the view on the start marker, as scrollToEndMarker does for the end marker.
     */
    private void scrollToStartMarker() {
        scrollTo(mStartPos - mWaveformWidth / 2);
    }

    private void scrollToEndMarker() {
        scrollTo(mEndPos - mWaveformWidth / 2);
    }

    private void scrollTo(int scrollPosition) {
        clampScrollTarget(scrollPosition);
        updateDisplay();
    }

    /**
     * Does nothing while a finger drags the waveform or a marker. Otherwise the target keeps the
     * view center within the file: with mMaxPosition 2000 and width 800 it is at most 1600. The
     * lower bound is applied last, so a file narrower than half the view gives 0.
     */
    private void clampScrollTarget(int target) {
        if (mTouchDragging) {
            return;
        }

        mTargetOffset = target;
        if (mTargetOffset + mWaveformWidth / 2 > mMaxPosition) {
            mTargetOffset = mMaxPosition - mWaveformWidth / 2;
        }
        if (mTargetOffset < 0) {
            mTargetOffset = 0;
        }
    }

    /**
     * Seconds with two decimals, rounded to the hundredth. 1.05 s gives "1.05". 2.996 s rounds
     * frac to 100, which carries into the whole part and gives "3.00". Before the waveform is
     * initialized, the result is empty.
     */
    private String formatTime(int pixels) {
        if (mWaveform != null && mWaveform.initialized) {
            double time = mWaveform.pixelsToSeconds(pixels);
            int whole = (int) time;

            int frac = (int) (100 * (time - whole) + 0.5);

            if (frac >= 100) {
                whole++;
                frac -= 100;
                if (frac < 10) {
                    frac *= 10;
                }
            }

            // Hundredths under 10 get a leading zero, so 3 gives "x.03" and not "x.3".
            if (frac < 10) return (whole + "." + "0" + frac);
            else return (whole + "." + frac);

        }

        return "";
    }

    /**
     * Stops playback with pause rather than stop, so the player stays prepared for a later seek
     * and start. It also resets the seek bar, the timer, the PlaybackState fields and the
     * waveform's playback line (-1).
     */
    private synchronized void resetPlayback() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
        mPreviewSeekBar.setProgress(0);
        mTimerView.setText("0.00");
        mPlaybackState.startOffset = 0;
        mPlaybackState.onSecondSegment = false;
        mPlaybackState.seekBarActive = false;
        mPlaybackState.secondSegmentFollows = false;

        mWaveform.setPlayback(-1);
        mPlaying = false;
        updatePlayButtons();
    }

    /**
     * Toggles playback: a call while playing only stops it. Otherwise it plays from pixel pos up
     * to a bound that depends on where pos lies. Before the start marker it stops at the start
     * marker; after the end marker it plays to the end of the file; inside the selection it stops
     * at the end marker.
     */
    private synchronized void playFrom(int pos) {
        if (mPlaying) {
            resetPlayback();
            return;
        }

        if (mPlayer != null) {

            try {
                mPlaybackStart = mWaveform.pixelsToMillisecs(pos);

                if (pos < mStartPos) {
                    mPlaybackEnd = mWaveform.pixelsToMillisecs(mStartPos);
                } else if (pos > mEndPos) {
                    mPlaybackEnd = mWaveform.pixelsToMillisecs(mMaxPosition);
                } else {
                    mPlaybackEnd = mWaveform.pixelsToMillisecs(mEndPos);
                }

                // 0 means the player holds the whole file and must seek to mPlaybackStart below.
                mPlaybackOffset = 0;

                // When either byte offset is negative or mCanSubset is false, the player keeps its
                // present source and is only seeked.
                int startByte = mSoundFile.getFrameByteOffset(mWaveform.secondsToFrames(((double) mPlaybackStart) * 0.001));
                int endByte = mSoundFile.getFrameByteOffset(mWaveform.secondsToFrames(((double) mPlaybackEnd) * 0.001));

                if (mCanSubset && startByte >= 0 && endByte >= 0) {
                    try {
                        mPlayer.reset();
                        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        setRangeSource(mPlayer, startByte, endByte);
                        mPlayer.prepare();
                        // Player position 0 is now file time mPlaybackStart, so no seek is needed.
                        mPlaybackOffset = mPlaybackStart;
                        if (mPreviewPlaying) {
                            mPlaybackState.seekBarActive = true;
                        }
                        mPreviewSeekBar.setMax(mPlayer.getDuration());
                        updateProgress();
                    } catch (Exception e) {
                        System.out.println("Exception trying to play file subset");
                        mPlayer.reset();
                        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mPlayer.setDataSource(mFile.getAbsolutePath());
                        mPlayer.prepare();
                        mPlaybackOffset = 0;
                        mPreviewSeekBar.setMax(mPlayer.getDuration());
                        updateProgress();
                    }
                }
                mPlaying = true;
                if (mPlaybackOffset == 0) {
                    mPlayer.seekTo(mPlaybackStart);
                }
                mPlayer.start();

                // A new PlaybackCompleteListener is attached on every play.
                mPlayer.setOnCompletionListener(new PlaybackCompleteListener(this));

                updateDisplay();
                updatePlayButtons();
            } catch (Exception e) {
                showError(e, R.string.play_error);
            }
        }
    }

    /**
     * Works like playFrom, but plays an explicit pixel range and finishes with a
     * SegmentPlayEndListener that receives restart. When restart is set and startPos is the start
     * marker, it instead plays from the end marker to the end of the file, with restart cleared.
     * The seek bar maximum changes only when newMax is positive.
     */
    private synchronized void playSubset(boolean restart, int newMax, int startPos, int endPos) {
        if (mPlaying) {
            resetPlayback();
            return;
        }
        if (mPlayer != null) {
            try {
                if (restart && startPos == mStartPos) {
                    mPlaying = false;
                    playSubset(false, newMax, mEndPos, mMaxPosition);
                    return;
                } else {
                    mPlaybackStart = mWaveform.pixelsToMillisecs(startPos);
                    mPlaybackEnd = mWaveform.pixelsToMillisecs(endPos);
                }

                mPlaybackOffset = 0;
                int startByte = mSoundFile.getFrameByteOffset(mWaveform.secondsToFrames(((double) mPlaybackStart) * 0.001));
                int endByte = mSoundFile.getFrameByteOffset(mWaveform.secondsToFrames(((double) mPlaybackEnd) * 0.001));
                if (mCanSubset && startByte >= 0 && endByte >= 0) {
                    try {
                        // A new MediaPlayer replaces the old one for the range. If preparing
                        // fails, the handler resets this new player and loads the whole file.
                        this.mPlayer.release();
                        this.mPlayer = null;
                        this.mPlayer = new MediaPlayer();
                        this.mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        setRangeSource(this.mPlayer, startByte, endByte);
                        this.mPlayer.prepare();
                        if (this.mPreviewPlaying) {
                            this.mPlaybackState.seekBarActive = true;
                        }
                        this.mPlaybackOffset = this.mPlaybackStart;
                        if (newMax > 0) {
                            this.mPreviewSeekBar.setMax(newMax);
                        }
                        updateProgress();
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("Exception trying to play file subset");
                        this.mPlayer.reset();
                        this.mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        this.mPlayer.setDataSource(this.mFile.getAbsolutePath());
                        this.mPlayer.prepare();
                        this.mPlaybackOffset = 0;
                    }
                }
                this.mPlaying = true;
                if (this.mPlaybackOffset == 0) {
                    this.mPlayer.seekTo(this.mPlaybackStart);
                }
                this.mPlayer.start();

                mPlayer.setOnCompletionListener(new SegmentPlayEndListener(this, restart));

                updateDisplay();
                updatePlayButtons();
            } catch (Exception e2) {
                showError(e2, R.string.play_error);
            }
        }
    }

    /**
     * Same flow as playSubset, but with looping off and a ReturnPlayEndListener. The restart case
     * differs: when restart is set and the two markers coincide, the whole file (0 to
     * mMaxPosition) plays, with restart cleared.
     */
    private synchronized void playSubsetAlt(boolean restart, int newMax, int startPos, int endPos) {
        if (mPlaying) {
            resetPlayback();
            return;
        }
        if (mPlayer != null) {
            try {
                if (restart && mEndPos == mStartPos) {
                    mPlaying = false;
                    playSubsetAlt(false, newMax, 0, mMaxPosition);
                    return;
                } else {
                    mPlaybackStart = mWaveform.pixelsToMillisecs(startPos);
                    mPlaybackEnd = mWaveform.pixelsToMillisecs(endPos);
                }

                mPlaybackOffset = 0;
                int startByte = mSoundFile.getFrameByteOffset(mWaveform.secondsToFrames(((double) mPlaybackStart) * 0.001));
                int endByte = mSoundFile.getFrameByteOffset(mWaveform.secondsToFrames(((double) mPlaybackEnd) * 0.001));
                if (mCanSubset && startByte >= 0 && endByte >= 0) {
                    try {
                        this.mPlayer.release();
                        this.mPlayer = null;
                        this.mPlayer = new MediaPlayer();
                        this.mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        this.mPlayer.setLooping(false);
                        setRangeSource(this.mPlayer, startByte, endByte);
                        this.mPlayer.prepare();
                        if (this.mPreviewPlaying) {
                            this.mPlaybackState.seekBarActive = true;
                        }
                        this.mPlaybackOffset = this.mPlaybackStart;
                        if (newMax > 0) {
                            this.mPreviewSeekBar.setMax(newMax);
                        }
                        updateProgress();
                    } catch (Exception e) {
                        e.printStackTrace();
                        System.out.println("Exception trying to play file subset");
                        this.mPlayer.reset();
                        this.mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        this.mPlayer.setDataSource(this.mFile.getAbsolutePath());
                        this.mPlayer.prepare();
                        this.mPlaybackOffset = 0;
                    }
                }
                this.mPlaying = true;
                if (this.mPlaybackOffset == 0) {
                    this.mPlayer.seekTo(this.mPlaybackStart);
                }
                this.mPlayer.start();

                mPlayer.setOnCompletionListener(new ReturnPlayEndListener(this, restart));

                updateDisplay();
                updatePlayButtons();
            } catch (Exception e2) {
                showError(e2, R.string.play_error);
            }
        }
    }

    /**
     * Gives the player the bytes from startByte to endByte, the frames from mPlaybackStart to
     * mPlaybackEnd. MP3 frames play on their own; WAV PCM has no header, so those frames are first
     * written behind one to a temporary file. The player keeps its own descriptor.
     */
    private void setRangeSource(MediaPlayer player, int startByte, int endByte) throws IOException {
        File source = mFile;
        if ("WAV".equals(mSoundFile.getFileType())) {
            int startFrame = mWaveform.secondsToFrames(mPlaybackStart * 0.001);
            source = new File(getCacheDir(), "preview.wav");
            mSoundFile.writeFile(source, startFrame, mWaveform.secondsToFrames(mPlaybackEnd * 0.001) - startFrame);
            // The cache file holds only the range, so the player reads it from 0 to its full
            // length.
            startByte = 0;
            endByte = (int) source.length();
        }
        FileInputStream in = new FileInputStream(source);
        try {
            // The last argument is a byte count: bytes 4000 to 12000 give 8000.
            player.setDataSource(in.getFD(), startByte, endByte - startByte);
        } finally {
            in.close();
        }
    }

    // Shows an alert with the given message; a non-null exception marks it as a failure
    // and sets a cancelled result.
    private void showError(Exception exception, int resourceId) {
        CharSequence errorMessage = getResources().getText(resourceId);
        CharSequence title = getResources().getText(
                exception != null ? R.string.alert_title_failure : R.string.alert_title_success);

        if (exception != null) {
            setResult(RESULT_CANCELED, new Intent());
        }

        // The OK button runs ExitDialogOkListener, and the alert cannot be dismissed any other
        // way.
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(errorMessage)
                .setPositiveButton(R.string.alert_ok_button, new ExitDialogOkListener(this))
                .setCancelable(false)
                .show();
    }

    /**
     * Finds a free name in the folder from SoundRecorderPreferenceActivity.getChangSavePath: first
     * title plus extension, then title_1 through title_99. A path counts as free when opening it
     * for reading throws. After 100 taken names the result is null. With "Song" and ".mp3", if
     * Song.mp3 exists, Song_1.mp3 is tried next.
     */
    private String getUniqueOutputPath(CharSequence title, String extension) {
        String recordingPath = SoundRecorderPreferenceActivity.getChangSavePath(this);
        File file = new File(recordingPath);
        // Creates the folder if it is absent, so the later save can write into it.
        file.mkdirs();
        title = UtilsFun.cutSpaceCharFirst(title.toString());
        String safeOutPath;
        for (int ii = 0; ii < 100; ++ii) {
            if (ii > 0) {
                safeOutPath = recordingPath + "/" + title + "_" + ii + extension;
            } else {
                safeOutPath = recordingPath + "/" + title + extension;
            }
            RandomAccessFile testFile;
            try {
                testFile = new RandomAccessFile(new File(safeOutPath), "r");
                testFile.close();
            } catch (Exception e) {
                // We are expecting FileNotFoundException, which indicates the file isn't there.
                return safeOutPath;
            }
        }
        return null;
    }

    /**
     * Enables each zoom button from what the waveform reports at its current level.
     */
    private void updateZoomButtons() {
        mZoomInButton.setEnabled(mWaveform.canZoomIn());
        mZoomOutButton.setEnabled(mWaveform.canZoomOut());
    }

    /**
     * Updates the seek bar and timer text only while playing and mPlaybackState.seekBarActive is
     * set. It always schedules mPreviewUpdater again after 100 ms.
     */
    private void updateProgress() {
        int progress;
        if (mPlayer != null && mPlayer.isPlaying()) {
            if (mPlaybackState.seekBarActive) {
                if (mPlaybackState.onSecondSegment) {
                    // With onSecondSegment, startOffset is added to the player position for the seek
                    // bar.
                    progress = mPlayer.getCurrentPosition() + mPlaybackState.startOffset;
                    mPreviewSeekBar.setProgress(progress);
                } else {
                    progress = mPlayer.getCurrentPosition();
                    mPreviewSeekBar.setProgress(progress);
                }

                // %.2f follows the default locale, so a decimal comma is changed into a dot: 6234
                // ms gives "6.23" either way.
                String timeText = String.format("%.2f", Double.valueOf(progress / 1000.0));
                try {
                    timeText = timeText.replace(",", ".");
                } catch (NullPointerException npe) {
                    // Ignore
                }

                mTimerView.setText(timeText);
            }
        }
        // Removing before posting keeps at most one pending mPreviewUpdater on mPreviewHandler.
        mPreviewHandler.removeCallbacks(mPreviewUpdater);
        mPreviewHandler.postDelayed(mPreviewUpdater, 100);
    }

}
