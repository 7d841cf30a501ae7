/*
 * Plays recorded audio files by sending commands to ServiceMediaPlayer and mirroring its duration,
 * position and playing state into a seek bar, two time labels, a blinking play/pause button and a
 * paged file-info view. The screen opens in one of two modes. In list mode the intent carries a
 * serialized RecordedFileList and a start index, and the previous/next, repeat and auto-next
 * controls work. In single-file mode the intent carries a path, those controls are disabled, and
 * UtilsFun.isCutFile is set true. The listener and runnable classes reach private state through
 * the static accessors below, and a static PlaybackHandler receives messages posted by
 * sendPathMessage and sendHandlerMessage. updateElapsedTime schedules progressRunnable every 100
 * ms, and onPlaybackCompleted picks what plays next from the repeat and auto-next preferences.
 */
package com.welbevex.media.voice.recorder.pro;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.android.misoundrecorder.UtilsFun;
import com.welbevex.media.voice.recorder.pro.mediaplayer.ServiceMediaPlayer;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.util.Locale;

import unnamed.AdLoadedListener;
import unnamed.AppUtils;
import unnamed.AutoNextClickListener;
import unnamed.CloseClickListener;
import unnamed.DeleteFileClickListener;
import unnamed.ElapsedTimeRunnable;
import unnamed.DismissWarningDialogListener;
import unnamed.DismissDialogListener;
import unnamed.DismissKeyboardClickListener;
import unnamed.EditFileListener;
import unnamed.FileDetailClickListener;
import unnamed.FilePagerAdapter;
import unnamed.SkipForward10sListener;
import unnamed.FileStepClickListener;
import unnamed.PageChangeListener;
import unnamed.ShowRenameDialogClickListener;
import unnamed.PlayPauseClickListener;
import unnamed.PlaybackFlag;
import unnamed.PlaybackHandler;
import unnamed.PlaybackSeekBarListener;
import unnamed.PlayerBackListener;
import unnamed.RecordingListAdapter;
import unnamed.SkipBackward10sListener;
import unnamed.RecordedFile;
import unnamed.RecordedFileList;
import unnamed.RenameClickListener;
import unnamed.RepeatToggleClickListener;
import unnamed.SeekLongClickListener;
import unnamed.ShareCurrentFileListener;
import unnamed.SkipBackward30sListener;
import unnamed.SkipBackward5sListener;
import unnamed.SkipBackward60sListener;
import unnamed.SkipForward30sListener;
import unnamed.SkipForward5sListener;
import unnamed.SkipForward60sListener;
import unnamed.PauseBlinkRunnable;
import unnamed.StopPlaybackClickListener;

/**
 * One instance per open player screen. currentPath and messageHandler are static, so a screen
 * created later overwrites the values an older one set.
 */
public class FilePlayActivity extends FragmentActivity {
    private ImageView autoNextButton; // Button to toggle auto-next functionality.
    /**
     * In list mode this must stay within 0 to files.size() - 1, because it indexes
     * fileInfoList.files. In single-file mode it keeps its default of 0.
     */
    private int currentIndex; // Index of the currently playing file in the list.
    private RecordedFile currentItem; // Currently selected recorded file.
    /**
     * Static and shared by all instances. onCreate, onPlaybackCompleted and onActivityResult write
     * it before they send a play command.
     */
    public static String currentPath; // Path of the currently playing file.
    private ImageView deleteButton; // Button to delete the current file.
    private ImageView detailButton; // Button to show details of the current file.
    private RecordedFileList fileInfoList; // List of recorded files.
    private TextView titleText; // TextView to display the title of the current file.
    /**
     * Loaded from a string resource in onCreate and used as a three-argument hours, minutes,
     * seconds format for times of one hour or more. It is still empty before onCreate runs.
     */
    private String remainFormat = ""; // Format for displaying remaining time.
    /**
     * Set to this in onCreate and passed as the Context for ServiceMediaPlayer calls and
     * preference reads, including from the static helpers.
     */
    private FilePlayActivity playerActivity; // Reference to the player activity.
    private LinearLayout timerLayout; // Panel with the timer change controls.
    private boolean isDestroyed; // Flag indicating whether the activity is destroyed.
    private AlertDialog warningDialog; // Warning dialog for displaying error messages.

    public String fileName; // Name of the current file.
    public String externalDir; // Path of the external storage directory.
    private ImageView firstDot; // Indicator for the first page.
    private ImageView secondDot; // Indicator for the second page.
    /**
     * Static so the static send methods can reach the live screen. It is null before the first
     * onCreate and after that screen's onDestroy.
     */
    private static PlaybackHandler messageHandler; // Handler for sending messages.
    private ImageButton skipForwardButton; // Button to seek forward.
    private ImageButton skipBackwardButton; // Button to seek backward.
    private ImageView playPauseButton; // Button to toggle play and pause.
    private RelativeLayout playPauseLayout; // Layout containing the play/pause button.
    private ImageButton previousFileButton; // Button to step to the previous file.
    private ImageButton nextFileButton; // Button to step to the next file.
    private SeekBar progressSeekBar; // Seek bar to display the current playback position.
    private TextView elapseTimeText; // Text view to display the elapsed time.
    private TextView durationText; // Text view to display the total duration of the file.
    /**
     * Only read and written here through getPaused and setPaused.
     */
    private boolean isPaused = false; // Flag indicating whether playback is paused.
    private Dialog renameDialog; // Dialog for renaming the current file.
    private FilePagerAdapter pagerAdapter; // Adapter for the pager.
    private EditText fileNameEdit; // Edit text field for entering the new file name.
    private ImageView backButton; // Button to navigate back.
    private ImageView uploadButton; // Button to upload the current file.
    private ImageView renameButton; // Button to rename the current file.
    private View.OnClickListener renameClickListener = new ShowRenameDialogClickListener(this); // Listener for renaming the file.
    private View.OnClickListener deleteClickListener = new DeleteFileClickListener(this); // Listener for deleting the file.
    private ViewPager pager; // ViewPager to display the file info pager.
    private Handler progressHandler = new Handler(); // Handler for updating the progress.
    private Runnable progressRunnable = new ElapsedTimeRunnable(this); // Runnable for updating the progress.
    private View.OnClickListener stopClickListener = new StopPlaybackClickListener(this); // Listener for stopping playback.
    private ImageView repeatButton; // Button to toggle repeat functionality.
    private ImageView stopButton; // Button to stop playback.
    private View.OnClickListener repeatClickListener = new RepeatToggleClickListener(this); // Listener for toggling repeat functionality.
    private View.OnClickListener autoNextClickListener = new AutoNextClickListener(this); // Listener for toggling auto-next functionality.
    /**
     * Also read by other classes through getBlinkInterval.
     */
    private int blinkInterval = 300; // Delay in milliseconds before the blink runnable runs.
    private Handler blinkHandler = new Handler(); // Handler for blinking the play/pause button.
    private Runnable blinkRunnable = new PauseBlinkRunnable(this); // Runnable for blinking the play/pause button.
    private View.OnClickListener playPauseClickListener = new PlayPauseClickListener(this); // Listener for toggling play/pause.
    /**
     * Kept so that updatePager and resetPager can return the pager to the page that was showing
     * after they replace its adapter.
     */
    private int currentPage = 0; // Current page of the file info pager.
    private View.OnClickListener skipBackwardClickListener = new SkipBackward10sListener(this); // Listener for seeking backward.
    private View.OnClickListener skipForwardClickListener = new SkipForward10sListener(this); // Listener for seeking forward.
    private View.OnLongClickListener seekLongClickListener = new SeekLongClickListener(this); // Listener for long-pressing the previous/next buttons.
    private AdView adView; // Ad view.
    private ImageView splitButton; // Button to split the file.

    public static TextView getTitleText(FilePlayActivity activity) {
        return activity.titleText;
    }

    public static AlertDialog getWarningDialog(FilePlayActivity activity) {
        return activity.warningDialog;
    }

    public static void refreshElapsedTime(FilePlayActivity activity) {
        activity.updateElapsedTime();
    }

    public static SeekBar getProgressSeekBar(FilePlayActivity activity) {
        return activity.progressSeekBar;
    }

    public static TextView getElapseTimeText(FilePlayActivity activity) {
        return activity.elapseTimeText;
    }

    public static RelativeLayout getPlayPauseLayout(FilePlayActivity activity) {
        return activity.playPauseLayout;
    }

    public static Runnable getBlinkRunnable(FilePlayActivity activity) {
        return activity.blinkRunnable;
    }

    public static int getBlinkInterval(FilePlayActivity activity) {
        return activity.blinkInterval;
    }

    public static Handler getBlinkHandler(FilePlayActivity activity) {
        return activity.blinkHandler;
    }

    public static boolean getPaused(FilePlayActivity activity) {
        return activity.isPaused;
    }

    public static ImageButton getSkipForwardButton(FilePlayActivity activity) {
        return activity.skipForwardButton;
    }

    public static int getCurrentPage(FilePlayActivity activity) {
        return activity.currentPage;
    }

    public static ImageView getFirstDot(FilePlayActivity activity) {
        return activity.firstDot;
    }

    public static ImageView getSecondDot(FilePlayActivity activity) {
        return activity.secondDot;
    }

    /**
     * Returns the value it stores, like an assignment expression, so callers can use the result
     * inline.
     */
    public static String setFileName(FilePlayActivity activity, String fileName) {
        activity.fileName = fileName;
        return fileName;
    }

    // always sets up the pager in single-file mode, whatever the mode passed in
    public static void setupSingleFilePager(FilePlayActivity activity, int mode) {
        activity.setupPager(1);
    }

    public static boolean isActivityDestroyed(FilePlayActivity activity) {
        return activity.isDestroyed;
    }

    /**
     * Returns the argument that was stored.
     */
    public static boolean setPaused(FilePlayActivity activity, boolean paused) {
        activity.isPaused = paused;
        return paused;
    }

    /**
     * Returns the index that was stored. It is not range-checked against fileInfoList.
     */
    public static int setCurrentIndex(FilePlayActivity activity, int index) {
        activity.currentIndex = index;
        return index;
    }

    public static ImageView getDetailButton(FilePlayActivity activity) {
        return activity.detailButton;
    }

    public static void applyPlayState(FilePlayActivity activity, int state) {
        activity.updatePlayState(state);
    }

    public static void applyControlsVisibleState(FilePlayActivity activity, boolean visible) {
        activity.setControlsVisibleState(visible);
    }

    public static ImageView getUploadButton(FilePlayActivity activity) {
        return activity.uploadButton;
    }

    public static void applyProgressPosition(FilePlayActivity activity, int position) {
        activity.setProgressPosition(position);
    }

    /**
     * Returns the page that was stored. The pager only moves to it on the next updatePager or
     * resetPager.
     */
    public static int setCurrentPage(FilePlayActivity activity, int page) {
        activity.currentPage = page;
        return page;
    }

    public static ImageView getSplitButton(FilePlayActivity activity) {
        return activity.splitButton;
    }

    public static ImageView getDeleteButton(FilePlayActivity activity) {
        return activity.deleteButton;
    }

    public static ImageView getRenameButton(FilePlayActivity activity) {
        return activity.renameButton;
    }

    public static void refreshControls(FilePlayActivity activity) {
        activity.updateControls();
    }

    public static void refreshDuration(FilePlayActivity activity) {
        activity.updateDuration();
    }

    public static FilePlayActivity getPlayerActivity(FilePlayActivity activity) {
        return activity.playerActivity;
    }

    public static ImageView getPlayPauseButton(FilePlayActivity activity) {
        return activity.playPauseButton;
    }

    public static void refreshPager(FilePlayActivity activity) {
        activity.updatePager();
    }

    public static ImageButton getNextFileButton(FilePlayActivity activity) {
        return activity.nextFileButton;
    }

    public static ImageButton getPreviousFileButton(FilePlayActivity activity) {
        return activity.previousFileButton;
    }

    public static ImageView getRepeatButton(FilePlayActivity activity) {
        return activity.repeatButton;
    }

    public static ImageView getAutoNextButton(FilePlayActivity activity) {
        return activity.autoNextButton;
    }

    public static void resetPagerSelection(FilePlayActivity activity) {
        activity.resetPager();
    }

    public static AdView getAdView(FilePlayActivity activity) {
        return activity.adView;
    }

    public static int getCurrentIndex(FilePlayActivity activity) {
        return activity.currentIndex;
    }

    /**
     * Post-decrement, so the value before the change is returned: an index of 3 returns 3 and
     * leaves 2.
     */
    public static int decrementCurrentIndex(FilePlayActivity activity) {
        return activity.currentIndex--;
    }

    public static void haltPlayback(FilePlayActivity activity) {
        activity.stopPlayback();
    }

    public static RecordedFileList getFileInfoList(FilePlayActivity activity) {
        return activity.fileInfoList;
    }

    /**
     * Post-increment, so the old value is returned: an index of 3 returns 3 and leaves 4.
     */
    public static int incrementCurrentIndex(FilePlayActivity activity) {
        return activity.currentIndex++;
    }

    public static Dialog getRenameDialog(FilePlayActivity activity) {
        return activity.renameDialog;
    }

    public static EditText getFileNameEdit(FilePlayActivity activity) {
        return activity.fileNameEdit;
    }

    public static String getFileName(FilePlayActivity activity) {
        return activity.fileName;
    }

    // send the path to play to the handler; the message code is always 30
    public static void sendPathMessage(int what, String path) {
        // The message is dropped if no player screen is alive. messageHandler is static, is
        // replaced on each onCreate and let go in onDestroy.
        if (messageHandler != null) {
            // The what argument is not used. The path travels in the data Bundle under
            // key_path_play, so the handler has to read it from getData, not from arg1 or obj.
            Message message = Message.obtain(null, 30);
            Bundle bundle = new Bundle();
            bundle.putString("key_path_play", path);
            message.setData(bundle);
            messageHandler.sendMessage(message);
        }
    }

    /**
     * Sends what with arg1 to the same static handler, and does nothing while no player screen is
     * alive.
     */
    public static void sendHandlerMessage(int what, int arg1) {
        if (messageHandler != null) {
            // obtain with a null target is fine here, because sendMessage sets the handler as the
            // target before queuing.
            Message message = Message.obtain(null, what);
            message.arg1 = arg1;
            messageHandler.sendMessage(message);
        }
    }

    private void updatePager() {
        // setAdapter rebuilds the pages and moves the pager back to the first one, so currentPage
        // is applied again right after.
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(currentPage);
    }

    private void resetPager() {
        // Clears the static selected position in RecordingListAdapter (-1 means none) before the
        // pages are rebuilt, so the rebuilt views show no selection.
        RecordingListAdapter.setSelectedPosition(-1);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(currentPage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_k_player);
        // Assigned first, because the listeners and preference reads below use it as their
        // Context.
        playerActivity = this;
        isDestroyed = false;
        // Each new screen replaces the static handler, so posted messages go to the newest screen.
        messageHandler = new PlaybackHandler(this);
        timerLayout = (LinearLayout) findViewById(R.id.ln_change_timer);
        firstDot = (ImageView) findViewById(R.id.ic_dot_first);
        secondDot = (ImageView) findViewById(R.id.ic_dot_second);
        autoNextButton = (ImageView) findViewById(R.id.btn_auto_next);
        autoNextButton.setOnClickListener(autoNextClickListener);
        repeatButton = (ImageView) findViewById(R.id.btn_repeat);
        repeatButton.setOnClickListener(repeatClickListener);
        stopButton = (ImageView) findViewById(R.id.btn_stop);
        stopButton.setOnClickListener(stopClickListener);

        // The icons start from the saved preferences. When neither repeat mode is set, the
        // layout's default repeat icon stays.
        if (SoundRecorderPreferenceActivity.isAutoNext(playerActivity)) {
            autoNextButton.setImageResource(R.drawable.ic_auto_next_ena);
        }
        if (SoundRecorderPreferenceActivity.isRepeatAll(playerActivity)) {
            repeatButton.setImageResource(R.drawable.ic_repeat_all);
        } else if (SoundRecorderPreferenceActivity.isRepeatOne(playerActivity)) {
            repeatButton.setImageResource(R.drawable.ic_repeat_one);
        }
        playPauseButton = (ImageView) findViewById(R.id.btn_play_pause);
        playPauseLayout = (RelativeLayout) findViewById(R.id.ln_play_pause);
        playPauseLayout.setOnClickListener(playPauseClickListener);
        playPauseButton.setOnClickListener(playPauseClickListener);
        // The file-step buttons use the btn_last and btn_first ids, while btn_prev and btn_next
        // are the seek buttons.
        nextFileButton = (ImageButton) findViewById(R.id.btn_last);
        previousFileButton = (ImageButton) findViewById(R.id.btn_first);
        skipBackwardButton = (ImageButton) findViewById(R.id.btn_prev);
        skipForwardButton = (ImageButton) findViewById(R.id.btn_next);
        skipBackwardButton.setOnClickListener(skipBackwardClickListener);
        skipForwardButton.setOnClickListener(skipForwardClickListener);
        // Both seek buttons share one long-press listener as well as their short-click listeners.
        skipBackwardButton.setOnLongClickListener(seekLongClickListener);
        skipForwardButton.setOnLongClickListener(seekLongClickListener);
        findViewById(R.id.iv_close).setOnClickListener(new CloseClickListener(this));

        // Fixed-step seek panels in the timer layout that onBackPressed and
        // setControlsVisibleState show and hide.
        LinearLayout forward5Layout = (LinearLayout) findViewById(R.id.ln_forw_5);
        LinearLayout forward30Layout = (LinearLayout) findViewById(R.id.ln_forw_30);
        LinearLayout forward60Layout = (LinearLayout) findViewById(R.id.ln_forw_60);
        LinearLayout backward5Layout = (LinearLayout) findViewById(R.id.ln_backw_5);
        LinearLayout backward30Layout = (LinearLayout) findViewById(R.id.ln_backw_30);
        LinearLayout backward60Layout = (LinearLayout) findViewById(R.id.ln_backw_60);

        forward5Layout.setOnClickListener(new SkipForward5sListener(this));
        forward30Layout.setOnClickListener(new SkipForward30sListener(this));
        forward60Layout.setOnClickListener(new SkipForward60sListener(this));
        backward5Layout.setOnClickListener(new SkipBackward5sListener(this));
        backward30Layout.setOnClickListener(new SkipBackward30sListener(this));
        backward60Layout.setOnClickListener(new SkipBackward60sListener(this));

        progressSeekBar = (SeekBar) findViewById(R.id.progress_seekbar);
        elapseTimeText = (TextView) findViewById(R.id.elapse_time);
        durationText = (TextView) findViewById(R.id.duration_time);
        titleText = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageView) findViewById(R.id.image_back);
        splitButton = (ImageView) findViewById(R.id.image_split);
        detailButton = (ImageView) findViewById(R.id.image_detail);
        deleteButton = (ImageView) findViewById(R.id.image_delete);
        renameButton = (ImageView) findViewById(R.id.image_rename);
        uploadButton = (ImageView) findViewById(R.id.image_upload);
        // Loaded before updateDuration runs below, because formatTime needs it for times of an
        // hour or more.
        remainFormat = getString(R.string.timer_format_remain);

        // The previous button passes -1, while the next button uses the one-argument constructor.
        previousFileButton.setOnClickListener(new FileStepClickListener(this, -1));
        nextFileButton.setOnClickListener(new FileStepClickListener(this));
        progressSeekBar.setOnSeekBarChangeListener(new PlaybackSeekBarListener(this));
        backButton.setOnClickListener(new PlayerBackListener(this));
        uploadButton.setOnClickListener(new ShareCurrentFileListener(this));
        splitButton.setOnClickListener(new EditFileListener(this));
        detailButton.setOnClickListener(new FileDetailClickListener(this));
        deleteButton.setOnClickListener(deleteClickListener);
        renameButton.setOnClickListener(renameClickListener);
        externalDir = Environment.getExternalStorageDirectory().toString();
        // A serialized file list in the extras selects list mode. Without it, a plain path extra
        // selects single-file mode.
        if (getIntent().getExtras().getSerializable(UtilsFun.EXTRACT_FILE_INFO) != null) {
            try {
                // Mode 2 gives the two-page pager and leaves both page dots visible.
                setupPager(2);
                fileInfoList = (RecordedFileList) getIntent().getExtras().getSerializable(UtilsFun.EXTRACT_FILE_INFO);
                // The start position defaults to 0. An index outside the list throws inside the
                // try, the catch prints it, and onCreate goes on to the ad setup.
                currentIndex = getIntent().getExtras().getInt(UtilsFun.EXTRACT_FILE_INFO_POST, 0);
                currentItem = fileInfoList.files.get(currentIndex);
                fileName = fileInfoList.files.get(currentIndex).file.getName();
                currentPath = currentItem.file.getAbsolutePath();
                // false marks list mode. onPlaybackCompleted, onDestroy and onBackPressed branch
                // on this static flag.
                UtilsFun.isCutFile = false;
                if (getIntent().hasExtra(UtilsFun.EXTRACT_KIND_INFO)) {
                    // With the kind extra, playback is started for currentPath using the same
                    // command playFile sends.
                    ServiceMediaPlayer.sendCommand(playerActivity, currentPath, 1, -1);
                } else {
                    // Without the kind extra no command is sent, and the controls are filled from
                    // the service's current duration and position.
                    updateControls();
                    updateDuration();
                    setProgressPosition(ServiceMediaPlayer.getCurrentPosition());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (getIntent().hasExtra("extra_string_file_path")) {
            try {
                // The dots are hidden here as well as inside setupPager(1).
                firstDot.setVisibility(View.GONE);
                secondDot.setVisibility(View.GONE);
                setupPager(1);
                nextFileButton.setEnabled(false);
                previousFileButton.setEnabled(false);
                nextFileButton.setAlpha(0.5f);
                previousFileButton.setAlpha(0.5f);
                currentPath = getIntent().getExtras().getString("extra_string_file_path");
                File file = new File(currentPath);
                // A path that no longer exists ends the screen. finish does not stop this method,
                // so the ad setup below still runs.
                if (file.exists()) {
                    fileName = file.getName();
                    // The name is the text after the last '/', so "/sdcard/rec/a.mp3" gives
                    // "a.mp3".
                    fileName = currentPath.substring(currentPath.lastIndexOf("/") + 1, currentPath.length());
                    repeatButton.setEnabled(false);
                    autoNextButton.setEnabled(false);
                    repeatButton.setAlpha(0.5f);
                    autoNextButton.setAlpha(0.5f);
                    repeatButton.setImageResource(R.drawable.ic_repeat_dis);
                    autoNextButton.setImageResource(R.drawable.ic_auto_next_dis);
                    // true marks single-file mode, so playback completion does not advance, and
                    // leaving the screen stops the service.
                    UtilsFun.isCutFile = true;
                    ServiceMediaPlayer.sendCommand(playerActivity, currentPath, 1, -1);
                } else {
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.ll_ads);
        // The banner starts hidden. It is only attached and loaded when AppUtils.loadSmallBanner
        // returns true.
        adView = new AdView(playerActivity);
        adView.setVisibility(View.GONE);
        if (AppUtils.loadSmallBanner(this, adView)) {
            adView.setAdListener(new AdLoadedListener(this));
            adLayout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    /**
     * Reads the current position from the service and clamps the target to 0..duration. It sends
     * command 5 with the target, then updates the seek bar and elapsed text at once instead of
     * waiting for the next poll.
     */
    public static void seekBy(FilePlayActivity activity, int amount, boolean forward) {
        try {
            if (forward) {
                int duration = ServiceMediaPlayer.getDuration();
                int elapsed = ServiceMediaPlayer.getCurrentPosition();
                // Running past the end pins the position at the duration and treats the track as
                // finished. The play icon is shown and updatePlayState(1) stops the blinking.
                // Example: duration 100000, elapsed 95000, amount 30000 seeks to 100000.
                if (elapsed + amount > duration) {
                    ServiceMediaPlayer.sendCommand(activity.playerActivity, null, 5, duration);
                    activity.setProgressPosition(duration);
                    activity.playPauseButton.setImageResource(R.drawable.btn_play);
                    activity.updatePlayState(1);
                } else {
                    ServiceMediaPlayer.sendCommand(activity.playerActivity, null, 5, elapsed + amount);
                    activity.setProgressPosition(elapsed + amount);
                }
            } else {
                int elapsed = ServiceMediaPlayer.getCurrentPosition();
                // Going back past the start pins at 0, for example elapsed 3000 with amount 5000
                // seeks to 0, not to -2000.
                if (elapsed - amount < 0) {
                    ServiceMediaPlayer.sendCommand(activity.playerActivity, null, 5, 0);
                    activity.setProgressPosition(0);
                } else {
                    ServiceMediaPlayer.sendCommand(activity.playerActivity, null, 5, elapsed - amount);
                    activity.setProgressPosition(elapsed - amount);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // reset the controls when playback ends, then continue according to the repeat and auto-next settings
    public static void onPlaybackCompleted(FilePlayActivity activity) {
        // Seeking forward stays disabled until updateControls enables it again for the next file.
        activity.skipForwardButton.setEnabled(false);
        activity.playPauseButton.setImageResource(R.drawable.btn_play);
        activity.setControlsVisibleState(false);
        activity.setProgressPosition(0);
        activity.resetPager();
        // Single-file mode ends here, after the reset: it never advances, repeats or replays.
        if (!UtilsFun.isCutFile) {
            // An open rename dialog refers to the file that just finished, so it is closed, and
            // the keyboard opened for it is hidden.
            if (activity.renameDialog != null && activity.renameDialog.isShowing()) {
                ((InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(activity.fileNameEdit.getWindowToken(), 0);
                activity.renameDialog.dismiss();
            }
            // Repeat-all with auto-next wraps around. With 3 files, index 2 goes to 0 and index 1
            // goes to 2.
            if (SoundRecorderPreferenceActivity.isRepeatAll(activity.playerActivity)
                    && SoundRecorderPreferenceActivity.isAutoNext(activity.playerActivity)) {
                try {
                    if (activity.currentIndex == activity.fileInfoList.files.size() - 1) {
                        activity.currentIndex = 0;
                        // stopPlayback ends the blink and the polling first. fileName and
                        // currentPath are updated before playFile so that anything reading them
                        // next sees the new file.
                        activity.stopPlayback();
                        activity.fileName = activity.fileInfoList.files.get(activity.currentIndex).file.getName();
                        currentPath = activity.fileInfoList.files.get(activity.currentIndex).file.getAbsolutePath();
                        activity.playFile(currentPath);
                    } else {
                        activity.currentIndex++;
                        activity.stopPlayback();
                        activity.fileName = activity.fileInfoList.files.get(activity.currentIndex).file.getName();
                        currentPath = activity.fileInfoList.files.get(activity.currentIndex).file.getAbsolutePath();
                        activity.playFile(currentPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (SoundRecorderPreferenceActivity.isAutoNext(activity.playerActivity)) {
                try {
                    if (activity.currentIndex != activity.fileInfoList.files.size() - 1) {
                        activity.currentIndex++;
                        activity.stopPlayback();
                        activity.fileName = activity.fileInfoList.files.get(activity.currentIndex).file.getName();
                        currentPath = activity.fileInfoList.files.get(activity.currentIndex).file.getAbsolutePath();
                        activity.playFile(currentPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (SoundRecorderPreferenceActivity.isRepeatAll(activity.playerActivity)) {
                activity.playFile(currentPath);
            }
        }
    }

    /**
     * The parameter holds a full path, despite its name. This is the same command 1 with -1 that
     * onCreate sends to start a file.
     */
    public final void playFile(String fileName) {
        ServiceMediaPlayer.sendCommand(playerActivity, fileName, 1, -1);
    }

    /**
     * Shows fileName as the title, marks currentIndex as the list selection, rebuilds the pager,
     * and sets the step buttons from the position in the list. With 5 files and index 4, next is
     * disabled at half alpha and previous is enabled.
     */
    private void updateControls() {
        titleText.setText(fileName);
        RecordingListAdapter.setSelectedPosition(currentIndex);
        updatePager();

        // In single-file mode fileInfoList is null, so the step buttons keep the disabled state
        // onCreate gave them.
        if (fileInfoList != null) {
            if (currentIndex == fileInfoList.files.size() - 1) {
                nextFileButton.setEnabled(false);
                nextFileButton.setAlpha(0.5f);
            } else {
                nextFileButton.setEnabled(true);
                nextFileButton.setAlpha(1.0f);
            }
            if (currentIndex == 0) {
                previousFileButton.setEnabled(false);
                previousFileButton.setAlpha(0.5f);
            } else {
                previousFileButton.setEnabled(true);
                previousFileButton.setAlpha(1.0f);
            }
        }
        // Enables seeking forward again after onPlaybackCompleted disabled it.
        skipForwardButton.setEnabled(true);
        // The pause icon is only set while playing. Otherwise the icon is left as it was.
        if (ServiceMediaPlayer.isPlaying()) {
            playPauseButton.setImageResource(R.drawable.btn_pause);
        }
    }

    // update Duration of Seekbar and DurationText
    private void updateDuration() {
        // The seek bar maximum is the duration in milliseconds, so its progress uses the same
        // units as setProgressPosition and seekBy.
        progressSeekBar.setMax(ServiceMediaPlayer.getDuration());
        durationText.setText(formatTime(ServiceMediaPlayer.getDuration()));
        updateElapsedTime();
    }

    // update progress of Seekbar and ElapsedText
    private void updateElapsedTime() {
        if (ServiceMediaPlayer.isPlaying()) {
            progressSeekBar.setProgress(ServiceMediaPlayer.getCurrentPosition());
            long seconds = ServiceMediaPlayer.getCurrentPosition() / 1000;
            // The position is in milliseconds and is divided down to whole seconds. From 3600 s
            // the hour form from remainFormat is used, otherwise mm:ss. This step runs only while
            // playing, so a paused display keeps its last value.
            String elapsedTimeString = seconds >= 3600L ? String.format(Locale.US, remainFormat, seconds / 3600, (seconds / 60) % 60, seconds % 60) : String.format(Locale.US, "%02d:%02d", (seconds / 60) % 60, seconds % 60);
            elapseTimeText.setText(elapsedTimeString);
        }
        // This reposts on every call, whether or not playback is running, so polling continues
        // every 100 ms while paused. It ends only when stopPlayback or onDestroy removes
        // progressRunnable from progressHandler. An earlier post is dropped first so calls from
        // onResume and each start do not stack polling chains.
        progressHandler.removeCallbacks(progressRunnable);
        progressHandler.postDelayed(progressRunnable, 100);
    }

    // format milliseconds as a time string
    public String formatTime(long timeInMilliseconds) {
        long timeInSeconds = timeInMilliseconds / 1000;
        return timeInSeconds >= 3600 ? String.format(Locale.US, remainFormat, timeInSeconds / 3600, (timeInSeconds / 60) % 60, timeInSeconds % 60) : String.format(Locale.US, "%02d:%02d", (timeInSeconds / 60) % 60, timeInSeconds % 60);
    }

    /**
     * The blinking is stopped before the service. Removing progressRunnable ends the 100 ms
     * elapsed-time polling.
     */
    private void stopPlayback() {
        try {
            updatePlayState(1);
            // A failing step is printed by the catch, and the remaining steps in the try are
            // skipped.
            ServiceMediaPlayer.stop(playerActivity);
            progressHandler.removeCallbacks(progressRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Callbacks that may still run after this screen closes can check this through
        // isActivityDestroyed.
        isDestroyed = true;
        try {
            updatePlayState(1);
            progressHandler.removeCallbacks(progressRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only single-file mode stops the service here. In list mode playback keeps running after
        // the screen closes.
        if (UtilsFun.isCutFile) {
            ServiceMediaPlayer.stop(playerActivity);
        }
        // The static handler goes with this screen, unless a newer player screen has replaced it.
        if (messageHandler != null && messageHandler.activity == this) {
            messageHandler = null;
        }
        // The banner is torn down before the superclass call so it holds no reference to this
        // screen.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Builds and shows a dialog whose OK button uses DismissDialogListener. The result is
     * returned, not stored in warningDialog, so getWarningDialog does not see it.
     */
    private AlertDialog createWarningDialog(String title, String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(title).setMessage(message).setIcon(android.R.drawable.ic_dialog_alert).setPositiveButton(getString(android.R.string.ok), new DismissDialogListener(this)).create();
        alertDialog.show();
        return alertDialog;
    }

    // show warning dialog
    public static void showWarningDialog(FilePlayActivity activity, String message) {
        // Stored in warningDialog so that other classes can reach it through getWarningDialog.
        activity.warningDialog = new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.title_warning)).setMessage(message).setIcon(android.R.drawable.ic_dialog_alert).setPositiveButton("Ok", new DismissWarningDialogListener(activity)).create();
        activity.warningDialog.show();
    }

    // send intent for sharing file
    public static void shareFile(FilePlayActivity activity, String filePath) {
        // A null path shows the no-file warning instead of a share chooser.
        try {
            if (filePath != null) {
                try {
                    // A SEND intent carries the file as a file Uri in EXTRA_STREAM, typed
                    // audio/mpeg, and is offered through a chooser titled with common_share.
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.putExtra("android.intent.extra.EMAIL", new String[]{""});
                    intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(filePath)));
                    intent.setType("audio/mpeg");
                    activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.common_share)));
                } catch (Exception e) {
                    // Failures while building or starting the share are printed here. The outer
                    // error dialog covers exceptions outside this inner try.
                    e.printStackTrace();
                }
            } else {
                activity.createWarningDialog(activity.getResources().getString(R.string.title_warning), activity.getResources().getString(R.string.delete_file_no_file));
            }
        } catch (Exception e2) {
            activity.createWarningDialog(activity.getResources().getString(R.string.title_warning), activity.getResources().getString(R.string.error_to_send_file));
            e2.printStackTrace();
        }
    }

    // show rename dialog
    public static void showRenameDialog(final FilePlayActivity activity, final String filePath) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        // The soft keyboard is forced open before the dialog is built.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        activity.renameDialog = new Dialog(activity);
        activity.renameDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.renameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touching outside does not cancel the dialog, so it closes through its buttons or through
        // onPlaybackCompleted.
        activity.renameDialog.setCanceledOnTouchOutside(false);
        activity.renameDialog.setContentView(R.layout.dialog_rename_file);
        TextView yesButton = (TextView) activity.renameDialog.findViewById(R.id.btn_ok);
        TextView noButton = (TextView) activity.renameDialog.findViewById(R.id.btn_cancel);
        // Stored on the activity so that onPlaybackCompleted can hide the keyboard using this
        // field's window token.
        activity.fileNameEdit = (EditText) activity.renameDialog.findViewById(R.id.edt_file_name);
        File file = new File(filePath);
        if (file.exists()) {
            String parent = file.getParent();
            String name = file.getName();
            // Splits at the last dot, so "memo.v1.m4a" gives type ".m4a" and "memo.v1" for
            // editing. The extension is kept and handed to RenameClickListener along with the
            // folder and the old name.
            final String type = name.substring(name.lastIndexOf("."));
            String nameNoType = name.substring(0, name.lastIndexOf("."));
            activity.fileNameEdit.setText(nameNoType);
            activity.fileNameEdit.setSelection(nameNoType.length());
            yesButton.setOnClickListener(new RenameClickListener(activity, name, parent, type, filePath));
            noButton.setOnClickListener(new DismissKeyboardClickListener(activity));
            activity.renameDialog.show();
        }
    }

    @Override
    protected void onResume() {
        // Refreshes the duration and restarts the 100 ms polling each time the screen comes back.
        updateDuration();
        // When the service reports stopped, the pager selection and position are cleared, so a
        // finished file does not show its last position.
        if (ServiceMediaPlayer.isStopped) {
            resetPager();
            setProgressPosition(0);
        }
        // The keep-screen-on flag is only added when the preference is set. No code in this class
        // clears it.
        if (SoundRecorderPreferenceActivity.getKeepScreenOn(this)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        super.onResume();
        // The banner resumes after the superclass, and in onPause it pauses before the superclass.
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 1 is handled. Any other request or result code
        // is ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            firstDot.setVisibility(View.GONE);
            secondDot.setVisibility(View.GONE);
            // Stops the blink. The returned path then replaces the current file, for example
            // "/x/cut.mp3" gives fileName "cut.mp3".
            updatePlayState(1);
            String path = data.getStringExtra("result");
            currentPath = path;
            fileName = path.substring(path.lastIndexOf("/") + 1, path.length());
            // The returned file plays in single-file mode, so completion no longer advances
            // through fileInfoList.
            UtilsFun.isCutFile = true;
            playFile(currentPath);
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes an open timer panel. The next one leaves the screen.
        if (timerLayout.isShown()) {
            setControlsVisibleState(false);
        } else {
            // Leaving single-file mode stops the service, clears the list selection and resets the
            // flag to list mode.
            if (UtilsFun.isCutFile) {
                ServiceMediaPlayer.stop(playerActivity);
                RecordingListAdapter.setSelectedPosition(-1);
                UtilsFun.isCutFile = false;
            } else if (PlaybackFlag.isEnabled()) {
                RecordingListAdapter.setSelectedPosition(currentIndex);
            }
            // Only done when the list screen is alive and has its adapter: it is reloaded,
            // re-sorted by the saved sort type and redrawn.
            if (!(ListFileActivity.getInstance() == null || ListFileActivity.getInstance().adapter == null)) {
                // If the file at currentIndex was deleted or renamed, the highlight and
                // PlaybackFlag are cleared. The count check keeps getFile from running on an empty
                // adapter.
                if (ListFileActivity.getInstance().adapter.getCount() > 0 && !ListFileActivity.getInstance().adapter.getFile(currentIndex).file.exists()) {
                    RecordingListAdapter.setSelectedPosition(-1);
                    PlaybackFlag.setEnabled(false);
                }
                ListFileActivity.getInstance().adapter.reloadFiles();
                ListFileActivity.getInstance().sortAdapter(SoundRecorderPreferenceActivity.getSortType(this));
                ListFileActivity.getInstance().adapter.notifyDataSetChanged();
            }
            finish();
        }
    }

    private void updatePlayState(int state) {
        // Only 1 is treated as stopped and removes the blink callbacks. Any other value counts as
        // playing: it shows the pause icon and schedules blinkRunnable after blinkInterval, 300
        // ms by default.
        if (state == 1) {
            blinkHandler.removeCallbacks(blinkRunnable);
            // Visibility is set here so the button ends up shown whenever the blink callbacks are
            // removed.
            playPauseButton.setVisibility(View.VISIBLE);
            return;
        }
        playPauseButton.setImageResource(R.drawable.btn_pause);
        blinkHandler.postDelayed(blinkRunnable, blinkInterval);
    }

    private void setupPager(int mode) {
        // Each call creates a new adapter with the given mode and replaces the previous one.
        // onCreate uses mode 2 for list mode and 1 for single-file mode.
        pagerAdapter = new FilePagerAdapter(getSupportFragmentManager());
        pagerAdapter.mode = mode;
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        // PageChangeListener is attached on every setup because the pager itself is looked up
        // again.
        pager.setOnPageChangeListener(new PageChangeListener(this));
        // One page (a single file, or after a playlist pick) has no second page for the dots.
        if (mode != 2) {
            firstDot.setVisibility(View.GONE);
            secondDot.setVisibility(View.GONE);
        }
    }

    /**
     * Positions are in milliseconds. The label and bar are set directly so seeks and resets show
     * at once, even while the 100 ms polling leaves a paused display unchanged.
     */
    private void setProgressPosition(int position) {
        elapseTimeText.setText(formatTime(position));
        progressSeekBar.setProgress(position);
    }

    private void setControlsVisibleState(boolean visible) {
        // Looked up on each call by the layout_ads id. When that view is absent, only the timer
        // panel changes.
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.layout_ads);
        // The timer panel and the ad area swap: showing one hides the other.
        if (visible) {
            timerLayout.setVisibility(View.VISIBLE);
            if (adLayout != null) {
                adLayout.setVisibility(View.GONE);
            }
        } else {
            timerLayout.setVisibility(View.GONE);
            if (adLayout != null) {
                adLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
