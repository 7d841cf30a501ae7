/*
 * Runs the main recording screen. It wires the record, pause, play and tab views to separately
 * defined listener objects, and restores their look from the static fields of RecorderService when
 * the screen is recreated. Recordings start, pause, resume and stop along one of two paths chosen
 * by the extension preference: value 1 drives WAVRecordService, and any other value drives a
 * Recorder instance that is given an .mp3 or .ogg extension. While recording, a Timer runs a
 * RecordTimerTask every second; while paused, a Handler posts a blink runnable; updateVisualizer
 * passes audio bytes to the VisualizerView unless it is frozen. State is shared through static
 * fields on RecorderService and on this class, so listeners, receivers and later instances all see
 * the same values. Many public static helpers take the activity as an argument so that those
 * listener classes can reach its private fields and methods.
 */
package com.welbevex.media.voice.recorder.pro;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.misoundrecorder.Recorder;
import com.android.misoundrecorder.RecorderService;
import com.android.misoundrecorder.RemainingTimeCalculator;
import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.android.misoundrecorder.UtilsFun;
import com.welbevex.media.voice.recorder.pro.wav.WAVRecordService;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.pheelicks.visualizer.VisualizerView;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.BlockBarRenderer;
import unnamed.HideOnAnimationEndListener;
import unnamed.FileChangeReceiver;
import unnamed.DeleteSmallFileTask;
import unnamed.WarningOkClickListener;
import unnamed.DismissListener;
import unnamed.RenameRecordingClickListener;
import unnamed.KeepRecordingNameClickListener;
import unnamed.FileListTabLocationListener;
import unnamed.RecordTimerTask;
import unnamed.FinishClickListener;
import unnamed.AllowRecorderClickListener;
import unnamed.QualityClickListener;
import unnamed.SampleRateListener;
import unnamed.RecordingStopReceiver;
import unnamed.RecorderConflictReceiver;
import unnamed.DefaultPathClickListener;
import unnamed.CloseStorageDialogClickListener;
import unnamed.OpenInfoClickListener;
import unnamed.VisibilityToggleRunnable;
import unnamed.BackPressedRunnable;
import unnamed.ExitBannerAdListener;
import unnamed.DialogBannerAdListener;
import unnamed.ExitPrefCheckedListener;
import unnamed.ExitDialogYesListener;
import unnamed.ExitDialogNoListener;
import unnamed.RecordButtonClickListener;
import unnamed.StartButtonLocationListener;
import unnamed.AdClosedToListListener;
import unnamed.GiftAdListener;
import unnamed.InlineBannerAdListener;
import unnamed.RecordingStateReceiver;
import unnamed.FileListClickListener;
import unnamed.SettingClickListener;
import unnamed.PauseClickListener;
import unnamed.PlayRecordClickListener;
import unnamed.GiftClickListener;
import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.FeedbackHelper;
import android.support.v4.content.LocalBroadcastManager;

@SuppressWarnings("deprecation")
public class MainActivity extends Activity {

    /**
     * A single empty request built once per class and reused for the exit-dialog and rename-dialog
     * banners. The inline banner and both interstitials build their own requests.
     */
    private final static AdRequest adRequest = new AdRequest.Builder().build();

    // layout
    public ImageView startButton, pauseButton, playButton, giftButton;
    private ImageView animationImage;
    private ImageView fileListTab, settingTab, infoTab;
    private LinearLayout remainLayout;
    private RelativeLayout pauseLayout;

    //text
    public TextView elapsedText, fileSizeText;
    private TextView remainTextView, channelText, frameRateText;

    public VisualizerView visualizer;

    /**
     * Set in onCreate. It holds the most recently created instance, which getInstance returns.
     */
    private static MainActivity instance;

    /**
     * Static and created with the application context, so the same banner is moved into whichever
     * rename dialog is open by attachAdView. onDestroy destroys it and clears the field.
     */
    public static AdView dialogAd;

    /**
     * Medium-rectangle banner shown in the exit dialog. It is static for the same reason as
     * dialogAd and is replaced on every onCreate.
     */
    private static AdView bannerExitAd;

    private AdView bannerAd;

    // recording variable
    private String recordingPath;
    /**
     * Root of external storage, read in onCreate. It is passed to the free-space check and to the
     * folder creation on the SD card.
     */
    private String storageDir;
    private int bitrate;
    private Activity activity;
    /**
     * Set by generateFilePath to the chosen name without its extension. That name is what
     * generateFilePath returns.
     */
    private String fileNameNoExt;
    /**
     * Full file name with extension, split off by showRenameDialog and read back by the rename
     * listeners through getFileName.
     */
    private String renameFileName;
    private String storageInfoPrefix = "";
    private RemainingTimeCalculator remainingCalc;
    public Recorder recorder;

    private String prefsName = "MAIN_RECORDER_SHAERING";
    /**
     * Preference key under which onRequestPermissionsResult stores PERMISSION_DENIED once the user
     * has refused with no rationale left. The catch block in startRecording reads it to decide
     * whether to open the app settings.
     */
    private String permissionDeniedKey = "EXTRACT_SHARING_IS_DENIED_NOT_ASK";
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    public Context context;
    private AlertDialog exitDialog;

    private static MediaPlayer mediaPlayer;
    /**
     * Screen positions filled in by the global-layout listeners on the record button and the
     * file-list tab. animateToFileList measures the fly-to animation between these two points.
     */
    public  int[] buttonLocation = new int[2];
    public  int[] fileListLocation = new int[2];

    private View.OnClickListener startClickListener = new RecordButtonClickListener(this);
    private View.OnClickListener fileListClickListener = new FileListClickListener(this);

    private View.OnClickListener settingClickListener = new SettingClickListener(this);

    private View.OnClickListener pauseClickListener = new PauseClickListener(this);

    private View.OnClickListener playClickListener = new PlayRecordClickListener(this);

    /**
     * Loaded once in onCreate. Its AdClosedToListListener and GiftAdListener decide what happens
     * when each interstitial closes.
     */
    public InterstitialAd interstitialAd = null;
    public InterstitialAd giftInterstitialAd = null;

    /**
     * Request code used when startRecording opens the app details settings screen.
     */
    public int requestCode = 3242;
    /**
     * Set when the feedback prompt took over the back press. onResume then finishes the back press
     * once the user returns.
     */
    private boolean exitAfterFeedback = false;


    public MainActivity() {
        new QualityClickListener(this);
    }

    /**
     * Both receivers are created with this activity, so they can call the static helpers below.
     */
    private BroadcastReceiver recorderReceiver = new RecordingStateReceiver(this);
    private BroadcastReceiver fileChangeReceiver = new FileChangeReceiver(this);

    /**
     * This accessor and the similar static getters that follow let the external listener and
     * receiver classes reach private fields without changing their visibility.
     */
    public static Handler getHandler(MainActivity activity) {
        return activity.handler;
    }

    public static AlertDialog getExitDialog(MainActivity activity) {
        return activity.exitDialog;
    }

    /**
     * Uses a Handler bound to the calling thread's Looper, so it must be called on a thread that
     * has one, such as the main thread. It waits 150 ms before running BackPressedRunnable.
     */
    public static void scheduleBackPressed(MainActivity activity) {
        new Handler().postDelayed(new BackPressedRunnable(activity), 150);
    }

    public static AlertDialog showAlertDialogFor(MainActivity activity, String title, String message) {
        return activity.showWarningDialog(title, message);
    }

    public static ImageView getStartButton(MainActivity activity) {
        return activity.startButton;
    }

    public static void stopPauseBlink(MainActivity activity, int code) {
        activity.schedulePauseBlink(1);
    }

    // moves the animation image from the record button towards the file list tab
    public static void animateToFileList(MainActivity activity, ImageView view) {
        // Places the image at the record button, half the image width to the right, then
        // translates it by the offset to the tab.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(activity.buttonLocation[0] + view.getWidth() / 2, activity.buttonLocation[1], 0, 0);
        view.setLayoutParams(params);
        // Worked example: button at (500, 1600), tab at (100, 100), tab 80 by 80 px. deltaX =
        // -(500 - 100 + 40) = -440 and deltaY = -(1600 - 100 + 80) = -1580, so the image ends
        // above and to the left of the button. The listener then hides it when the 1 s animation
        // ends.
        int deltaX = -(activity.buttonLocation[0] - activity.fileListLocation[0] + activity.fileListTab.getWidth() / 2);
        int deltaY = -(activity.buttonLocation[1] - activity.fileListLocation[1] + activity.fileListTab.getHeight());
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(0.0f, deltaX, 0.0f, deltaY);
        animation.setDuration(1000);
        animation.setFillAfter(false);
        animation.setAnimationListener(new HideOnAnimationEndListener(activity.context, view));
        view.startAnimation(animation);
    }

    /**
     * Opens a title-less rename dialog whose OK and cancel listeners receive the parts of filePath
     * split below. The dialog cannot be dismissed by an outside touch, and the soft keyboard is
     * forced open after showing.
     */
    public static void showRenameDialog(MainActivity activity, String filePath, boolean flag) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DismissListener(activity));
        dialog.setContentView(R.layout.dialog_rename_file);
        attachAdView((LinearLayout) dialog.findViewById(R.id.ll_ads_container_common), dialogAd);
        TextView btnOk = (TextView) dialog.findViewById(R.id.btn_ok);
        TextView btnCancel = (TextView) dialog.findViewById(R.id.btn_cancel);
        String okText = activity.getResources().getString(android.R.string.ok);
        String cancelText = activity.getResources().getString(android.R.string.cancel);
        btnOk.setText(okText);
        btnCancel.setText(cancelText);
        EditText editFileName = (EditText) dialog.findViewById(R.id.edt_file_name);
        // filePath must contain a "/" and its name a ".", or these substring calls throw. Example:
        // "/sdcard/Rec/Rec_3.mp3" gives folder "/sdcard/Rec", renameFileName "Rec_3.mp3", ext
        // ".mp3" and the edit text "Rec_3".
        String folder = filePath.substring(0, filePath.lastIndexOf("/"));
        activity.renameFileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        String ext = activity.renameFileName.substring(activity.renameFileName.lastIndexOf("."));
        String nameNoExt = activity.renameFileName.substring(0, activity.renameFileName.lastIndexOf("."));
        editFileName.setText(nameNoExt);
        editFileName.setSelection(nameNoExt.length());
        btnOk.setOnClickListener(new RenameRecordingClickListener(activity, editFileName, ext, filePath, dialog, folder));
        btnCancel.setOnClickListener(new KeepRecordingNameClickListener(activity, filePath, editFileName, dialog));
        dialog.show();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public static boolean checkPermissions(Activity activity, int requestId) {
        return requestPermissions(activity, 2368);
    }

    /**
     * Arms exitConfirmed, so the next onBackPressed skips the feedback prompt and the exit dialog
     * and leaves directly.
     */
    public static boolean confirmExit(MainActivity activity, boolean value) {
        activity.exitConfirmed = true;
        return true;
    }

    public static ImageView getFileListTab(MainActivity activity) {
        return activity.fileListTab;
    }

    public static void checkResultCode(MainActivity activity, int code) {
        if (code == AppConstants.RESULT_CODE) {
        }
    }

    public static Context getContextOf(MainActivity activity) {
        return activity.context;
    }

    /**
     * Entry point of the record button. It does nothing but ask for permissions when they are not
     * all granted; the retry then comes from onRequestPermissionsResult with code 2369.
     */
    public static void startRecordingFromUi(MainActivity activity) {
        if (requestPermissions(activity.activity, 2369)) {
            requestPermissions(activity.activity, 2369);
            RecorderService.setFilePath("");
            boolean isStarted;
            // Extension 1 means the WAV path: the full path is the save folder plus the generated
            // name, and WAVRecordService records it directly.
            if (SoundRecorderPreferenceActivity.getExtension(activity.context) == 1) {
                activity.recordingPath = activity.generateFilePath();
                if (activity.recordingPath == null) {
                    return;
                }
                String path = SoundRecorderPreferenceActivity.getChangSavePath(activity.context) + "/"
                        + activity.recordingPath;
                int channel = SoundRecorderPreferenceActivity.getChanelConfig(activity.context);
                int frameRate = SoundRecorderPreferenceActivity.getSampleRate(activity.context);
                int bitRate = SoundRecorderPreferenceActivity.getBitrate(activity.context);
                WAVRecordService.startRecording(activity.context, path, channel, frameRate);
                WAVRecordService service = WAVRecordService.getInstance();
                // The service instance or its recorder may not exist yet right after
                // startRecording. In that case the shared file path stays at the empty string set
                // above.
                if (service != null && service.wavRecorder != null) {
                    RecorderService.setFilePath(WAVRecordService.getInstance().wavRecorder.filePath);
                }
                // Resets the shared elapsed counter and primes the remaining-time calculator with
                // the new bit rate and sample rate, as startRecording does on the other path.
                RecorderService.elapsedSeconds = 0;
                activity.remainingCalc.reset();
                activity.remainingCalc.setBitRate(bitRate, frameRate);
                isStarted = true;
            } else {
                isStarted = activity.startRecording();
            }
            // Only a successful start switches the button to its stop image, enables pause and
            // greys out play at half alpha, so the play control cannot be used while recording.
            if (isStarted) {
                activity.resumeRecording();
                activity.startButton.setImageResource(R.drawable.btn_stop_recorder);
                activity.pauseButton.setEnabled(true);
                activity.playButton.setEnabled(false);
                activity.playButton.setAlpha(0.5f);
            }
        }
    }

    public static AdView getBannerExitAd() {
        return bannerExitAd;
    }

    /**
     * Restores the idle controls first, then stops whichever engine the extension preference
     * selects.
     */
    public static void stopRecordingUi(MainActivity activity) {
        activity.playButton.setEnabled(true);
        activity.playButton.setAlpha(1.0f);
        activity.pauseButton.setEnabled(false);
        activity.pauseButton.setVisibility(View.VISIBLE);
        activity.startButton.setImageResource(R.drawable.btn_start_recorder);
        RecorderService.getFilePath();
        // WAV path: stops the service, copies its final file path into RecorderService so the play
        // button and onResume find it, and cancels the shared timer and the Recorder's timer.
        // Failures are only logged.
        if (SoundRecorderPreferenceActivity.getExtension(activity.context) == 1) {
            WAVRecordService.stopRecording(activity.context);
            RecorderService.setFilePath(WAVRecordService.getFilePath());
            RecorderService.elapsedSeconds = 0;
            try {
                if (updateTimer != null) {
                    updateTimer.cancel();
                }
                if (activity.recorder != null) {
                    activity.recorder.stopTimerWav();
                    activity.recorder.stopRecording();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            activity.stopAndSave();
        }
        // Runs after both branches. It leaves the shared state at STATE_START, overwriting the
        // STATE_STOP that stopAndSave writes.
        RecorderService.STATE_RECORDING = RecorderService.STATE_START;
        activity.visualizer.clearRenderers();
        activity.visualizer.mFrozen = false;
    }

    /**
     * Pauses the WAV service first when it is in use, then marks the shared pause state, stops the
     * once-per-second timer, freezes the visualizer and starts the pause blink.
     */
    public static void pauseRecording(MainActivity activity) {
        if (SoundRecorderPreferenceActivity.getExtension(activity.context) == 1) {
            WAVRecordService.pauseRecording(activity.context);
        }
        RecorderService.FLAG_ON_PAUSE_STATE = true;
        RecorderService.STATE_RECORDING = RecorderService.STATE_PAUSE;
        cancelUpdateTimer();
        activity.visualizer.mFrozen = true;
        activity.schedulePauseBlink(0);
    }

    public static void resumeRecording(MainActivity activity) {
        activity.resumeRecording();
    }

    public static void setupGiftAdFromUi(MainActivity activity) {
        activity.setupGiftAd();
    }

    public static AdView getInlineAd(MainActivity activity) {
        return activity.bannerAd;
    }

    public static Recorder getRecorder(MainActivity activity) {
        return activity.recorder;
    }

    public static void stopAndSave(MainActivity activity) {
        activity.stopAndSave();
    }

    public static void cancelUpdateTimer(MainActivity activity) {
        cancelUpdateTimer();
    }

    public static ImageView getAnimationImage(MainActivity activity) {
        return activity.animationImage;
    }

    public static String getFileName(MainActivity activity) {
        return activity.renameFileName;
    }

    public static TextView getElapsedTimeView(MainActivity activity) {
        return activity.elapsedText;
    }

    public static TextView getFileSizeView(MainActivity activity) {
        return activity.fileSizeText;
    }

    public static long updateStorageInfoFromUi(MainActivity activity) {
        return activity.updateStorageInfo();
    }

    public static String getPermissionDeniedKey(MainActivity activity) {
        return activity.permissionDeniedKey;
    }

    public static SharedPreferences getPrefs(MainActivity activity) {
        return activity.prefs;
    }

    public static Activity getActivity(MainActivity activity) {
        return activity.activity;
    }

    /**
     * Reuses the shared sample-rate dialog and attaches the listener that belongs to this screen.
     */
    public static void showQualityDialog(MainActivity activity) {
        Dialog dialog = qualityDialog(activity);
        ((RadioGroup) dialog.findViewById(R.id.rad_group_frame_rate)).setOnCheckedChangeListener(new SampleRateListener(activity));
        dialog.show();
    }

    /** The sample-rate dialog (also the settings screen's) with the stored rate checked; the caller adds its listener. */
    public static Dialog qualityDialog(Activity activity) {
        // Any stored rate other than 11025, 16000 or 22050 checks the 44 kHz button, including
        // 8000.
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_choose_quality);
        RadioGroup frameRateGroup = (RadioGroup) dialog.findViewById(R.id.rad_group_frame_rate);
        int currentFrameRate = SoundRecorderPreferenceActivity.getSampleRate(activity);
        if (currentFrameRate == 11025) {
            frameRateGroup.check(R.id.rad_button_frame_rate_11kHz);
        } else if (currentFrameRate == 16000) {
            frameRateGroup.check(R.id.rad_button_frame_rate_16kHz);
        } else if (currentFrameRate == 22050) {
            frameRateGroup.check(R.id.rad_button_frame_rate_22kHz);
        } else {
            frameRateGroup.check(R.id.rad_button_frame_rate_44kHz);
        }
        return dialog;
    }

    public static void refreshQualityLabelsFromUi(MainActivity activity) {
        activity.refreshQualityLabels();
    }

    public static ImageView getPauseButton(MainActivity activity) {
        return activity.pauseButton;
    }

    public static RelativeLayout getPauseLayout(MainActivity activity) {
        return activity.pauseLayout;
    }

    public static Runnable getUpdateRunnable(MainActivity activity) {
        return activity.updateRunnable;
    }

    public static int getUpdateDelay(MainActivity activity) {
        return activity.updateDelayMs;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title-less window feature is requested before setContentView, which the framework
        // requires.
        super.onCreate(savedInstanceState);

        // hide title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_main2);

        context = this;
        activity = this;

        // Must be set before anything that may call getInstance from this screen.
        instance = this;
        // screen size
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        // leftRightPadding is a ninth of the display width in either orientation. In portrait,
        // width is replaced by the height, so the bottom bar height is a sixth of the longer side.
        // Example: 1080 by 1920 portrait gives padding 120, bottom bar 320 and a top margin of 320
        // / 7 = 45.
        if(height<width){
            UtilsFun.leftRightPadding =  width/9;
        } else {
            UtilsFun.leftRightPadding =  width/9;
            width = height;
        }
        UtilsFun.heightViewBottomMain= width/6;

        findViewById(R.id.view_bottom_main);
        LinearLayout.LayoutParams margin = new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UtilsFun.heightViewBottomMain);
        margin.setMargins(0, UtilsFun.heightViewBottomMain/7, 0, 0);

        // set view
        pauseLayout = (RelativeLayout) findViewById(R.id.layout_pause_record);
        pauseLayout.setOnClickListener(pauseClickListener);

        pauseButton = (ImageView) findViewById(R.id.btn_pause_record);
        pauseButton.setOnClickListener(pauseClickListener);
        pauseButton.setSoundEffectsEnabled(false);
        pauseLayout.setSoundEffectsEnabled(false);

        remainLayout = (LinearLayout) findViewById(R.id.layout_remain);
        startButton = (ImageView) findViewById(R.id.btn_record_start);
        // Layout listeners record the on-screen positions of the button and tab once they are
        // measured; animateToFileList relies on them.
        startButton.getViewTreeObserver().addOnGlobalLayoutListener(new StartButtonLocationListener(this));

        fileSizeText = (TextView) findViewById(R.id.tv_record_file_size);
        fileSizeText.setClickable(false);

        //text view
        channelText = (TextView) findViewById(R.id.tv_chanel);
        frameRateText = (TextView) findViewById(R.id.tv_frame_rate);
        View.OnClickListener qualityClickListener = new QualityClickListener(this);
        channelText.setOnClickListener(qualityClickListener);
        frameRateText.setOnClickListener(qualityClickListener);

        // Needs channelText and frameRateText, which are looked up just above.
        refreshQualityLabels();

        visualizer = (VisualizerView) findViewById(R.id.visualizerView);

        fileListTab = (ImageView) findViewById(R.id.tab_file_list);

        fileListTab.getViewTreeObserver().addOnGlobalLayoutListener(new FileListTabLocationListener(this));

        animationImage = (ImageView) findViewById(R.id.image_animation);

        settingTab = (ImageView) findViewById(R.id.tab_setting);

        infoTab = (ImageView) findViewById(R.id.tab_info_app);
        infoTab.setOnClickListener(new OpenInfoClickListener(this));

        playButton = (ImageView) findViewById(R.id.btn_play_current_record);

        startButton.setOnClickListener(startClickListener);
        fileListTab.setOnClickListener(fileListClickListener);
        settingTab.setOnClickListener(settingClickListener);
        playButton.setOnClickListener(playClickListener);

        // register receiver from record service
        if (RecorderService.isRecording()) {
            // When the screen is recreated during a recording, the record button starts out
            // showing its stop image.
            startButton.setImageResource(R.drawable.btn_stop_recorder);
        }
        // These two receivers are registered on the context, not through LocalBroadcastManager,
        // and onDestroy unregisters them.
        IntentFilter filter = new IntentFilter(RecorderService.BROADCAST_STOP);
        registerReceiver(stopReceiver, filter);

        registerReceiver(conflictReceiver, new IntentFilter(RecorderService.BROADCAST_CONFLICT));

        // get preference
        prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
        // The editor is kept for onRequestPermissionsResult, which commits the denied-forever
        // marker through it.
        prefsEditor = prefs.edit();

        elapsedText = (TextView) findViewById(R.id.tv_elapse_time);
        remainTextView = (TextView) findViewById(R.id.recoder_remain);

        storageDir = Environment.getExternalStorageDirectory().toString();
        UtilsFun.creatFolderExtSDCard(context, storageDir);

        // Copies the configured save folder into RecorderService, where onResume and
        // updateStorageInfo compare it with the SD card path.
        RecorderService.pathLocationTemp = SoundRecorderPreferenceActivity.getChangSavePath(context);

        storageInfoPrefix = getString(R.string.storage_infomation);
        remainingCalc = new RemainingTimeCalculator();
        // A Recorder exists from the start so stop and low-memory paths can call it.
        // startRecording replaces it with a new instance for each recording.
        recorder = new Recorder(context);

        // These two are registered with the LocalBroadcastManager and are released in finish(), and in
        // onDestroy for a destroy without finish (a rotation).
        LocalBroadcastManager.getInstance(this).registerReceiver(recorderReceiver, new IntentFilter(RecorderService.RECORDER_SERVICE_BROADCAST_NAME));
        LocalBroadcastManager.getInstance(this).registerReceiver(fileChangeReceiver, new IntentFilter(AppConstants.deleteAction));

        try {
            // A failure only logs; updateStorageInfo already hides the storage row on its own
            // errors.
            updateStorageInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        giftButton = (ImageView) findViewById(R.id.ads_gift);

        if (giftButton != null) {
            giftButton.setOnClickListener(new GiftClickListener(this));
        }

        LinearLayout adLayout = (LinearLayout)findViewById(R.id.ll_ads);
        bannerAd = new AdView(context);
        bannerAd.setVisibility(View.GONE);
        // The inline banner is added and loaded only when AppUtils.loadSmallBanner returns true;
        // otherwise it stays a detached, hidden view.
        if(AppUtils.loadSmallBanner(this,bannerAd)){
            bannerAd.setAdListener(new InlineBannerAdListener(this));
            adLayout.addView(bannerAd);
            AdRequest adRequest1 = new AdRequest.Builder().build();
            bannerAd.loadAd(adRequest1);
        }

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.inter_open_list_adid));
        interstitialAd.setAdListener(new AdClosedToListListener(this));
        AdRequest adRequest2 = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest2);

        // banner for the exit dialog
        ExitBannerAdListener adListener = new ExitBannerAdListener(this);
        String adUnitId = getString(R.string.medium_banner_exit_app);
        // Built with the application context, so the banner can outlive this activity and be moved
        // into the exit dialog later by attachAdView.
        AdView bannerAdView = new AdView(getApplicationContext());
        bannerAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        bannerAdView.setAdUnitId(adUnitId);
        bannerAdView.loadAd(adRequest);
        if (adListener != null) {
            bannerAdView.setAdListener(adListener);
        }
        bannerAdView.setVisibility(View.GONE);
        bannerExitAd = bannerAdView;

        // Hides the gift button and loads its interstitial. GiftAdListener receives the load
        // result.
        setupGiftAd();

        DialogBannerAdListener dialogListener = new DialogBannerAdListener(MainActivity.this);
        String dialogAdId = getString(R.string.banner_dialog);
        // Same pattern as the exit banner: a standard banner kept hidden in the static dialogAd
        // until showRenameDialog attaches it.
        AdView newAdView = new AdView(getApplicationContext());
        newAdView.setAdSize(AdSize.BANNER);
        newAdView.setAdUnitId(dialogAdId);
        newAdView.loadAd(adRequest);
        if (dialogListener != null) {
            newAdView.setAdListener(dialogListener);
        }
        newAdView.setVisibility(View.GONE);

        dialogAd = newAdView;

        // Restores the controls of a recording that outlived the previous instance. Each engine
        // keeps its own state, so the running-or-paused check differs per branch.
        if (SoundRecorderPreferenceActivity.getExtension(context) == 1) {
            if (RecorderService.isRecording()) {


                // For any WAV recorder state other than 3, the timer restarts and the visualizer
                // runs. For 3, the stored elapsed time and an estimated size are shown, and the
                // pause blink starts with the visualizer frozen.
                if (WAVRecordService.getInstance().wavRecorder.state.get() != 3) {
                    pauseButton.setImageResource(R.drawable.btn_pause_recorder);
                    startUpdateTimer();
                    visualizer.mFrozen = false;
                } else {
                    elapsedText.setText("" + AppUtils.formatTime(RecorderService.elapsedSeconds));
                    fileSizeText.setText("" + formatFileSize(UtilsFun.getFileSize(context, RecorderService.elapsedSeconds)));
                    schedulePauseBlink(0);
                    visualizer.mFrozen = true;
                }
                playButton.setEnabled(false);
            } else {
                pauseButton.setEnabled(false);
            }
        } else {

            if (RecorderService.isRecording()) {
                // The Recorder path uses the shared STATE_PAUSE flag to choose between a running
                // timer and the stored time, size and blink.
                if (RecorderService.STATE_RECORDING != RecorderService.STATE_PAUSE) {
                    pauseButton.setImageResource(R.drawable.btn_pause_recorder);
                    startUpdateTimer();
                    visualizer.mFrozen = false;
                } else {
                    elapsedText.setText("" + AppUtils.formatTime(RecorderService.elapsedSeconds));
                    fileSizeText.setText("" + formatFileSize(UtilsFun.getFileSize(context, RecorderService.elapsedSeconds)));
                    schedulePauseBlink(0);
                    visualizer.mFrozen = true;
                }
                playButton.setEnabled(false);
            } else {
                pauseButton.setEnabled(false);
            }
        }

        try {
            // Any exception from the shared path, such as a null value, also disables play.
            if ((RecorderService.getFilePath().isEmpty() || RecorderService.getFilePath() == null)) {
                playButton.setEnabled(false);
            }
        } catch (Exception e) {
            playButton.setEnabled(false);
        }
        // Asks for the permissions once at startup with code 2368, which
        // onRequestPermissionsResult does not act on.
        requestPermissions(this, 2368);

    }


    /**
     * Also called through setupGiftAdFromUi, so a new gift interstitial can be loaded after one is
     * used. The button stays hidden until GiftAdListener shows it.
     */
    private void setupGiftAd() {
        giftButton = (ImageView) findViewById(R.id.ads_gift);
        if (giftButton != null) {
            giftButton.setVisibility(View.GONE);
        }
        giftInterstitialAd = new InterstitialAd(this);
        giftInterstitialAd.setAdUnitId(getString(R.string.ads_id_full_gift_admod));
        giftInterstitialAd.setAdListener(new GiftAdListener(this));
        AdRequest adRequest = new AdRequest.Builder().build();
        giftInterstitialAd.loadAd(adRequest);
    }

    /**
     * Returns true when nothing had to be asked: below API 23, or when storage write, audio
     * recording and phone state are all granted. Otherwise it fires the request, whose answer
     * arrives later in onRequestPermissionsResult, and returns false.
     */
    private  static boolean requestPermissions(Activity activity, int requestId) {
        boolean isNeedToAskPermission = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int readPermission = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int recordPermission = activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO);
            int readPhonePermission = activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);

            // A single missing permission is enough to request all four together, including the
            // read-storage permission that is not checked here.
            if (readPermission != PackageManager.PERMISSION_GRANTED || recordPermission != PackageManager.PERMISSION_GRANTED||readPhonePermission!=PackageManager.PERMISSION_GRANTED) {
                isNeedToAskPermission = true;
                activity.requestPermissions(new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_PHONE_STATE
                }, requestId);
            }
        }
        return !isNeedToAskPermission;
    }

    /**
     * Same three checks as requestPermissions, but it never shows the system request.
     */
    private  boolean hasStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int readPermission = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int recordPermission = activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO);
            int readPhonePermission = activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);

            if (readPermission != PackageManager.PERMISSION_GRANTED || recordPermission != PackageManager.PERMISSION_GRANTED||readPhonePermission!=PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onPause() {
        // Freezing here stops updateVisualizer from drawing while the screen is hidden. onResume
        // unfreezes it only when a recording is running.
        if (visualizer != null) {
            visualizer.mFrozen = true;
        }

        // The recording notification is kept while recording and cleared when this screen is
        // paused without one.
        if (!RecorderService.isRecording()) {
            cancelNotification();
        }

        if (bannerAd != null) {
            bannerAd.pause();
        }
        super.onPause();
    }



    /**
     * Field initializers run before the constructor body, in declaration order, so these receivers
     * exist before onCreate registers them.
     */
    private BroadcastReceiver stopReceiver = new RecordingStopReceiver(MainActivity.this);

    private BroadcastReceiver conflictReceiver = new RecorderConflictReceiver(MainActivity.this);

    @Override
    public void onDestroy() {
        // unreg stopReceiver
        unregisterReceiver(stopReceiver);
        // Each of the four registrations made in onCreate is released here. The ad views are
        // destroyed afterwards so they stop loading.
        unregisterReceiver(conflictReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(recorderReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(fileChangeReceiver);

        if (bannerAd != null) {
            bannerAd.destroy();
        }

        if (dialogAd != null) {
            dialogAd.destroy();
            dialogAd = null;
        }

        if (bannerExitAd != null) {
            bannerExitAd.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void finish() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(recorderReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(fileChangeReceiver);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Set by confirmExit; it lets exactly one back press leave directly and is
        // cleared on use.
        if (exitConfirmed) {
            exitConfirmed = false;
            super.onBackPressed();
        } else {
            // exitTriggered becomes true when FeedbackHelper.show reports that it took over, in
            // which case the exit is deferred to onResume through exitAfterFeedback.
            boolean exitTriggered = false;
            try {
                if (hasStoragePermissions()) {
                    String title = getResources().getString(R.string.title_mail);
                    exitTriggered = FeedbackHelper.show(context, 1, "feedback@mail.example", title);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!exitTriggered) {
                // A checked "never show again" box, stored by ExitPrefCheckedListener, makes the
                // back press leave at once without the exit dialog.
                SharedPreferences sharedPref = getSharedPreferences("EXIT_APP_PREF_call_recorder", MODE_PRIVATE);
                boolean neverAskAgain = sharedPref.getBoolean("EXIT_APP_SEL_call_recorder", false);
                if (!neverAskAgain) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(R.string.msg_exit_app);
                    LayoutInflater inflater = getLayoutInflater();
                    View dialogLayout = inflater.inflate(R.layout.dialog_exit_app_3, null);
                    LinearLayout bannerWrapper = (LinearLayout) dialogLayout.findViewById(R.id.ll_ads_container_exit);
                    // Moves the shared exit banner out of any earlier dialog's layout and into
                    // this one, because a view can have only one parent.
                    attachAdView(bannerWrapper, bannerExitAd);

                    CheckBox checkBox = (CheckBox) dialogLayout.findViewById(R.id.cb_never_show_again);

                    checkBox.setOnCheckedChangeListener(new ExitPrefCheckedListener(this));

                    builder.setView(dialogLayout);
                    builder.setPositiveButton(R.string.btn_yes, new ExitDialogYesListener(this));

                    builder.setNegativeButton(R.string.btn_no, new ExitDialogNoListener(this));

                    // Stored so the Yes and No listeners can reach the dialog through
                    // getExitDialog.
                    exitDialog = builder.create();
                    exitDialog.show();
                } else {
                    super.onBackPressed();
                }
            } else {
                exitAfterFeedback = true;
            }
        }
    }

    /**
     * Only code 2369, the request made when the record button is pressed, is handled; other codes,
     * including the startup request 2368, fall through the switch.
     */
    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 2369: {
                boolean isCancel = false;
                // A denied permission whose rationale check returns false is recorded as denied
                // forever. startRecording later reads that marker to open the app settings.
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        boolean showRationale = shouldShowRequestPermissionRationale(permission);
                        if (!showRationale) {
                            // user chosen never show again
                            prefsEditor.putInt(permissionDeniedKey, PackageManager.PERMISSION_DENIED);
                            prefsEditor.commit();
                            isCancel = true;
                        }
                    }
                }

                // Rechecks the live permissions as well, so a partial grant also shows the
                // explanation dialog. Its buttons either lead the user on or finish the screen.
                if (isCancel || !hasStoragePermissions()) {
                    AlertDialog alert = new AlertDialog.Builder(context).setTitle(getString(R.string.allow_recorder_title))
                            .setMessage(getString(R.string.allow_recorder)).setPositiveButton(android.R.string.ok,
                                    new AllowRecorderClickListener(this)).setNegativeButton(android.R.string.no,
                                    new FinishClickListener(this)).setIcon(android.R.drawable.ic_dialog_alert).show();
                } else {
                    // With everything granted, the recording the user asked for starts now, with
                    // no second tap.
                    startRecordingFromUi(this);
                }
            }
        }
    }

    /**
     * Refreshes everything another screen may have changed: the last file, storage figures,
     * quality labels and keep-screen-on.
     */
    @Override
    protected void onResume() {
        if (RecorderService.isRecording() && visualizer != null) {
            visualizer.mFrozen = false;
        }
        String fileName = RecorderService.getFilePath();
        if (SoundRecorderPreferenceActivity.getExtension(context) == 1) {
            fileName = WAVRecordService.getFilePath();
        }
        if (fileName != null) {
            // While recording, the .temp sibling of a .wav name is checked. Names without ".wav"
            // are checked unchanged.
            String checkedPath = RecorderService.isRecording() ? fileName.replace(".wav", ".temp") : fileName;
            File recordFile = new File(checkedPath);
            boolean fileExist = recordFile.exists();
            // check recorded file and display
            if (!fileExist) {
                playButton.setEnabled(false);
                elapsedText.setText("00:00");
                fileSizeText.setText("0 Kb");
            }
        }
        // The storage row comes back whenever the shared flag says free space can be computed. It
        // stays hidden after cancelStorageDisplay set the flag.
        if (!RecorderService.isCantCalFreeSpace) {
            remainLayout.setVisibility(View.VISIBLE);
        }

        refreshQualityLabels();

        String fileSeparate = getResources().getString(R.string.file_path);
        String pathExSDCard;
        if (RecorderService.pathExtSDCard != null) {
            // Drops as many trailing characters as the file_path string has, leaving the card
            // root. A save folder equal to the SD path or containing that root selects the SD card
            // figures.
            int to = RecorderService.pathExtSDCard.length() - fileSeparate.length();
            pathExSDCard = RecorderService.pathExtSDCard.substring(0, to);
        } else {
            pathExSDCard = "";
        }
        String storageInfoInString = "";
        if (RecorderService.pathExtSDCard != null && (RecorderService.pathLocationTemp.equals(RecorderService.pathExtSDCard)
                || RecorderService.pathLocationTemp.contains(pathExSDCard))) {
            storageInfoInString = RecorderService.storageMemorySDCard + RecorderService.storageTimeSDCard;
        } else {
            storageInfoInString = RecorderService.storageMemory + RecorderService.storageTime;
        }
        remainTextView.setText(storageInfoPrefix + " " + storageInfoInString);

        // setting awake screen always
        if (SoundRecorderPreferenceActivity.getKeepScreenOn(this)) {
            // The flag is only added, so turning the setting off takes effect only when the window
            // is recreated.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        super.onResume();

        // Completes the back press deferred by onBackPressed after the feedback prompt, once the
        // user returns.
        if (exitAfterFeedback) {
            super.onBackPressed();
        }

        if (bannerAd != null) {
            bannerAd.resume();
        }


    }


    /**
     * Recorder path of starting a recording. It returns false after showing a warning when storage
     * is unmounted or full, when no file name can be made, or when the recorder throws.
     */
    private boolean startRecording() {
        boolean isStorageEnough = true;
        bitrate = SoundRecorderPreferenceActivity.getBitrate(this);
        try {
            // When the check throws, the storage row is hidden but isStorageEnough stays true, so
            // the recording still goes ahead.
            isStorageEnough = remainingCalc.diskSpaceAvailable(context, storageDir, RecorderService.pathExtSDCard);
        } catch (Exception e) {
            cancelStorageDisplay();
            e.printStackTrace();
        }

        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String message = getResources().getString(R.string.insert_sd_card);
            showWarningDialog(context.getString(R.string.title_warning), message);
            return false;
        } else if (!isStorageEnough) {
            String message = getResources().getString(R.string.storage_is_full);
            showWarningDialog(context.getString(R.string.title_warning), message);
            return false;
        } else {
            try {
                recordingPath = generateFilePath();
                if (recordingPath == null) {

                    return false;
                }
                String location = SoundRecorderPreferenceActivity.getChangSavePath(context);
                location = recordingPath;
                int channel = SoundRecorderPreferenceActivity.getChanelConfig(this);
                int frameRate = SoundRecorderPreferenceActivity.getSampleRate(this);
                int bitRate = SoundRecorderPreferenceActivity.getBitrate(this);
                int quality = SoundRecorderPreferenceActivity.getQuality(this);
                float gain = SoundRecorderPreferenceActivity.getScale(this);
                boolean isOggRecord = SoundRecorderPreferenceActivity.getIsOgg(this);
                // Only logs which of the five sample rates give a positive minimum buffer size for
                // mono and stereo; nothing else uses the result.
                logSampleRates(1);
                logSampleRates(2);
                String ext = isOggRecord ? ".ogg" : ".mp3";
                // A new Recorder per recording, so no state carries over from the previous one.
                // The calculator is reset to the new rates before start.
                recorder = new Recorder(this);
                remainingCalc.reset();
                remainingCalc.setBitRate(bitRate, frameRate);
                boolean isRecording = recorder.startRecording(location, ext, maxFileSize, channel, frameRate, bitRate, quality, gain,isOggRecord);
                // maxFileSize is -1 in this class, which skips the size limit on the calculator.
                if (maxFileSize != -1) {
                    remainingCalc.setFileSizeLimit(recorder.sampleFile(), maxFileSize);
                }
                if (isRecording) {

                    RecorderService.STATE_RECORDING = RecorderService.STATE_START;
                    RecorderService.elapsedSeconds = 0;

                    // RecorderService.isRecording is read after the start, so the notification
                    // service starts only when the shared flag confirms a recording.
                    if (RecorderService.isRecording()) {
                        Intent intent = new Intent(getApplicationContext(),RecorderService.class);
                        intent.putExtra(RecorderService.ACTION_TYPE, RecorderService.ACTION_SHOW_NOTIFICATION);
                        startService(intent);
                    }

                    mediaPlayer = null;

                }
                return isRecording;
            } catch (Exception e) {
                e.printStackTrace();

                // The default is PERMISSION_GRANTED, so the settings screen opens only after
                // onRequestPermissionsResult stored the denied-forever marker. Otherwise a storage
                // warning is shown.
                int isDeniedForever = prefs.getInt(permissionDeniedKey, PackageManager.PERMISSION_GRANTED);
                if (isDeniedForever == PackageManager.PERMISSION_DENIED) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivityForResult(intent, requestCode);
                } else {
                    String message = context.getResources().getString(R.string.check_your_ad_card);
                    showWarningDialog(context.getString(R.string.title_warning), message);

                }
                return false;
            }
        }
    }

    /**
     * Recorder path of stopping. The UI and shared state are reset before the recorder stops, and
     * the saved file is then checked on disk.
     */
    private void stopAndSave() {
        try {

            // change view
            startButton.setImageResource(R.drawable.btn_start_recorder);
            schedulePauseBlink(1);
            cancelUpdateTimer();

            // post data
            RecorderService.STATE_RECORDING = RecorderService.STATE_STOP;
            // STATE_STOP and a zero counter are written before stopRecording, so anything reading
            // RecorderService during the stop already sees the recording as ended.
            RecorderService.elapsedSeconds = 0;

            // save
            if (recorder != null) {
                recorder.stopRecording();
            }

            // get file path after recorded
            String recordedFilePath = RecorderService.getFilePath();

            // A null shared path throws here, which the outer catch only logs. A missing file
            // resets the labels and shows the SD card warning.
            File recordFile = new File(recordedFilePath);
            boolean fileExist = recordFile.exists();
            if (!fileExist) {
                elapsedText.setText("00:00");
                fileSizeText.setText("0 Kb");
                try {
                    recordFile.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showWarningDialog(getResources().getString(R.string.title_warning), context.getResources().getString(R.string.error_cant_save_file_sd_card));
                return;
            }
            recordFile.length();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the free bytes it computed, or 0 when the computation is disabled or fails. It also
     * stores readable size and time strings in RecorderService, which onResume reuses.
     */
    private long updateStorageInfo() {
        long availableSpace = 0;
        // isCantCalFreeSpace is shared through RecorderService. cancelStorageDisplay sets it and
        // showFreeSpaceDisplay clears it.
        if (RecorderService.isCantCalFreeSpace) {
            // disable storage view
            cancelStorageDisplay();
        } else {
            String fileSeparate = getResources().getString(R.string.file_path);
            String pathExSDCard;

            if (RecorderService.pathExtSDCard != null) {
                // Same card-root derivation as in onResume: strip the file_path suffix, then test
                // whether the save folder lies on the card.
                int to = RecorderService.pathExtSDCard.length() - fileSeparate.length();
                pathExSDCard = RecorderService.pathExtSDCard.substring(0, to);
            } else {
                pathExSDCard = "";
            }
            if (RecorderService.pathExtSDCard != null && (RecorderService.pathLocationTemp.equals(RecorderService.pathExtSDCard)
                    || RecorderService.pathLocationTemp.contains(pathExSDCard))) {
                // external storage
                try {
                    // Free space is measured on the parent of the SD card save folder, everything
                    // before its last "/".
                    int to = RecorderService.pathExtSDCard.lastIndexOf("/");
                    String path = RecorderService.pathExtSDCard.substring(0, to);
                    availableSpace = UtilsFun.getAvailableExternalMemorySize(path);
                    if (SoundRecorderPreferenceActivity.getExtension(context) == 1) {
                        RecorderService.storageTimeSDCard = UtilsFun.caculateRemainWAV(context, availableSpace);
                    } else {
                        // Remaining time on the Recorder path uses the bitrate field, which is set
                        // by startRecording and is 0 until the first recording.
                        RecorderService.storageTimeSDCard = UtilsFun.caculateRemain(context, availableSpace, bitrate);
                    }
                    RecorderService.storageMemorySDCard = UtilsFun.readableFileSize(availableSpace);

                    // update text view about storage info
                    remainTextView.setText(storageInfoPrefix + " " + RecorderService.storageMemorySDCard
                            + RecorderService.storageTimeSDCard);
                    showFreeSpaceDisplay();
                    handleLowMemory(availableSpace);
                } catch (Exception e) {
                    cancelStorageDisplay();
                    availableSpace = 0;
                }

            } else {
                // phone's storage
                try {
                    // Phone storage uses the calculator, which startRecording and
                    // startRecordingFromUi reset with the current rates.
                    availableSpace = remainingCalc.bytesRemaining();
                    if (SoundRecorderPreferenceActivity.getExtension(context) == 1) {
                        RecorderService.storageTime = UtilsFun.caculateRemainWAV(context, availableSpace);
                    } else {
                        RecorderService.storageTime = UtilsFun.caculateRemain(context, availableSpace, bitrate);
                    }
                    RecorderService.storageMemory = UtilsFun.readableFileSize(availableSpace);
                    // update text view about storage info
                    remainTextView.setText(storageInfoPrefix + " " + RecorderService.storageMemory
                            + RecorderService.storageTime);
                    showFreeSpaceDisplay();
                    handleLowMemory(availableSpace);
                } catch (Exception e) {
                    cancelStorageDisplay();
                    e.printStackTrace();
                    availableSpace = 0;
                }


            }
        }
        return availableSpace;
    }

    // stops a WAV recording when less than 1 MB is left
    private void handleLowMemory(long remaining) {
        // Only a WAV recording in progress is stopped here; on the Recorder path, low space
        // changes nothing in this method.
        if ((remaining < RemainingTimeCalculator.MIN_FREE_BYTES)) {
            if ((SoundRecorderPreferenceActivity.getExtension(context) == 1) && RecorderService.isRecording()) {
                playButton.setEnabled(true);
                playButton.setAlpha(1.0f);
                pauseButton.setEnabled(false);
                startButton.setImageResource(R.drawable.btn_start_recorder);
                // The shared recording flag is cleared before stopping the service, mirroring the
                // WAV branch of stopRecordingUi.
                RecorderService.setRecording(false);
                WAVRecordService.stopRecording(context);

                try {
                    cancelUpdateTimer();
                    if (recorder != null) {
                        recorder.stopTimerWav();
                        recorder.stopRecording();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String recordedFilePath = WAVRecordService.getFilePath();
                RecorderService.setFilePath(recordedFilePath);
                RecorderService.STATE_RECORDING = RecorderService.STATE_START;
                visualizer.clearRenderers();
                visualizer.mFrozen = false;
                elapsedText.setText("00:00");
                // The start button stays disabled after a forced stop. Nothing in this class
                // enables it again.
                startButton.setEnabled(false);
                Toast.makeText(context, getResources().getString(R.string.notification_full_memory), Toast.LENGTH_LONG)
                        .show();
                // After 300 ms, DeleteSmallFileTask receives the path of the file just saved.
                new Handler().postDelayed(new DeleteSmallFileTask(MainActivity.this, recordedFilePath),
                        300);
            }

        }
    }

    /**
     * Returns the shown dialog so callers, such as showAlertDialogFor, can keep a handle to it.
     * WarningOkClickListener handles the OK button.
     */
    public AlertDialog showWarningDialog(String title, String message) {
        AlertDialog alert = new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setIcon(android.R.drawable.ic_dialog_alert).setPositiveButton(getString(android.R.string.ok),
                        new WarningOkClickListener(this)).create();
        alert.show();
        return alert;
    }

    /**
     * Shared by the first start and by resume from pause: it clears the pause flags, resumes the
     * WAV service when used, restarts the per-second timer and stops the blink.
     */
    private void resumeRecording() {

        RecorderService.FLAG_ON_PAUSE_STATE = false;
        RecorderService.STATE_RECORDING = RecorderService.STATE_START;
        visualizer.mFrozen = false;
        if (SoundRecorderPreferenceActivity.getExtension(context) == 1) {
            WAVRecordService.resumeRecording(this);
        }
        startUpdateTimer();
        schedulePauseBlink(1);
        pauseButton.setVisibility(View.VISIBLE);
    }

    /**
     * A cancelled Timer cannot be scheduled again, so a new Timer and task are created each time.
     * Cancelling the old ones first keeps only one RecordTimerTask ticking.
     */
    private void startUpdateTimer() {

        if (updateTimer != null) {
            updateTimer.cancel();
            updateTimer = null;
        }
        if (updateTask != null) {
            updateTask.cancel();
            updateTask = null;
        }
        // Runs once at once and then every 1000 ms at a fixed rate on the Timer's own thread, not
        // on the UI thread.
        updateTimer = new Timer();
        updateTask = new RecordTimerTask(MainActivity.this);
        updateTimer.scheduleAtFixedRate(updateTask, 0, 1000);
    }

    /**
     * Cancels but keeps the reference; startUpdateTimer replaces it on the next start.
     */
    public static void cancelUpdateTimer() {
        if (updateTimer != null) {
            updateTimer.cancel();
        }
    }

    public static MediaPlayer getMediaPlayer() {
        return null;
    }

    /**
     * Powers of 1024 with one decimal, in the US locale. Example: 1536 has its top bit at 10, so
     * exp = 1 and the result is "1.5 KB". 5,000,000 has its top bit at 22, so exp = 2 and the
     * result is "4.8 MB". Values below 1024, negatives included, are printed in bytes, for example
     * "512 B".
     */
    public static String formatFileSize(long size) {
        String result;
        if (size < 1024) {
            result = size + " B";
        } else {
            // 63 minus the leading zeros is the index of the highest set bit. Dividing by 10 gives
            // the power of 1024, which indexes the unit letter in " KMGTPE".
            int exp = (63 - Long.numberOfLeadingZeros(size)) / 10;
            result = String.format(Locale.US, "%.1f %sB", (double) size / (1L << exp * 10), " KMGTPE".charAt(exp));
        }
        return result;
    }

    /**
     * Static, so a timer started by one instance can be cancelled through cancelUpdateTimer from
     * anywhere, even after the screen is recreated.
     */
    public static Timer updateTimer;
    public static TimerTask updateTask;

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Hides the row with INVISIBLE, so it keeps its space in the layout, and records in the shared
     * flag that free space cannot be computed.
     */
    private void cancelStorageDisplay() {
        RecorderService.isCantCalFreeSpace = true;
        remainLayout.setVisibility(View.INVISIBLE);
    }

    private void showFreeSpaceDisplay() {
        RecorderService.isCantCalFreeSpace = false;
        remainLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The channel label follows the channel setting. Rates not listed keep the "44 kHz" default.
     */
    private void refreshQualityLabels() {
        String frameRate = "44 kHz";
        String channel = SoundRecorderPreferenceActivity.getChanelConfig(context) == AudioFormat.CHANNEL_IN_STEREO ? "Stereo" : "Mono";
        int currnetFrameRate = SoundRecorderPreferenceActivity.getSampleRate(context);

        if (currnetFrameRate == 11025) {
            frameRate = "11 kHz";
        } else if (currnetFrameRate == 16000) {
            frameRate = "16 kHz";
        } else if (currnetFrameRate == 22050) {
            frameRate = "22 kHz";
        } else if (currnetFrameRate == 44100) {
            frameRate = "44 kHz";
        }
        channelText.setText(channel);
        frameRateText.setText(frameRate);

    }

    /**
     * One-shot flag set by confirmExit and cleared by onBackPressed when used.
     */
    private boolean exitConfirmed = false;




    /**
     * Cancels the notification with RecorderService.NOTIFICATION_ID, so only that service's
     * notification is removed.
     */
    public void cancelNotification() {
        NotificationManager mgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mgr.cancel(RecorderService.NOTIFICATION_ID);
    }

    /**
     * Despite its name, it returns the chosen file name without extension. It returns null when
     * the folder cannot be made, after a dialog offers phone storage or closing, or when no free
     * name is found.
     */
    private String generateFilePath() {

        String location = SoundRecorderPreferenceActivity.getChangSavePath(context);
        String filePath = null;

        // mkdirs is called, then retried together with the SD card folder setup when the directory
        // still does not exist.
        File createFile = new File(location);
        createFile.mkdirs();

        if (!createFile.exists()) {
            createFile.mkdirs();
            UtilsFun.creatFolderExtSDCard(context, storageDir);
        }

        boolean isExist = false;
        isExist = createFile.exists();
        if (!isExist) {
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);

            dialog.setContentView(R.layout.dialog_check_sdcard);
            TextView btnLocationPhone = (TextView) dialog.findViewById(R.id.btn_phone_storage);
            btnLocationPhone.setOnClickListener(new DefaultPathClickListener(MainActivity.this, dialog));

            TextView btnClose = (TextView) dialog.findViewById(R.id.btn_close);
            btnClose.setOnClickListener(new CloseStorageDialogClickListener(MainActivity.this, dialog));

            dialog.show();
            return filePath;
        } else {
            String ext = ".mp3";
            if (SoundRecorderPreferenceActivity.getExtension(context) == 1) {
                ext = ".wav";
            }
            int id = 0;

            // With a prefix, the stored counter is read and advanced by one before probing, so the
            // next recording starts above the one used now. Counter 0 gives the bare prefix;
            // counter 3 with prefix "Rec" gives "Rec_3" plus the extension.
            boolean isPrefix = SoundRecorderPreferenceActivity.getIsPrefix(context);
            if (isPrefix) {
                id = SoundRecorderPreferenceActivity.getCountPrefixFile(context);
                SoundRecorderPreferenceActivity.setCountPrefixFile(context, id + 1);
                String namePrefix = SoundRecorderPreferenceActivity.getPrefixFile(context);
                // Probing stops at 10000; a counter already above that returns null without trying
                // any name.
                while (id <= 10000) {
                    if (id > 0) {
                        filePath = location + "/" + namePrefix + "_" + id + ext;
                        fileNameNoExt = namePrefix + "_" + id;

                    } else {
                        filePath = location + "/" + namePrefix + ext;
                        fileNameNoExt = namePrefix;
                    }
                    try {
                        // A name counts as taken when it can be opened for reading. The first open
                        // that throws returns the free name.
                        new RandomAccessFile(new File(filePath), "r").close();
                        id++;
                    } catch (Exception e) {
                        return fileNameNoExt;
                    }
                }

                return null;

            } else {

                // Without a prefix, the name is the current time in the pattern
                // yyyy_MM_dd_HH_mm_ss, with _1 to _9 appended on collisions. After ten taken names
                // it returns null.
                Date date = new Date();
                SimpleDateFormat day = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US);
                String timeDefaultFileName = day.format(date);

                while (id < 10) {

                    if (id > 0) {
                        filePath = location + "/" + timeDefaultFileName + "_" + id + ext;
                        fileNameNoExt = timeDefaultFileName + "_" + id;

                    } else {
                        filePath = location + "/" + timeDefaultFileName + ext;
                        fileNameNoExt = timeDefaultFileName;
                    }
                    try {
                        new RandomAccessFile(new File(filePath), "r").close();
                        id++;
                    } catch (Exception e) {
                        return fileNameNoExt;
                    }
                }
            }
        }
        return null;
    }


    /**
     * Passing 1 removes any pending blink runnable; any other value posts it once after
     * updateDelayMs. getUpdateRunnable and getUpdateDelay expose both.
     */
    private void schedulePauseBlink(int stop) {
        if (stop == 1) {
            handler.removeCallbacks(updateRunnable);
        } else {
            handler.postDelayed(updateRunnable, updateDelayMs);
        }
    }

    // handler and runnable posted while the recording is paused
    private int updateDelayMs = 300;
    /**
     * Created while the activity is constructed, so it posts to the Looper of that thread.
     */
    private Handler handler = new Handler();

    private Runnable updateRunnable = new VisibilityToggleRunnable(this);

    /**
     * Passed to Recorder.startRecording as its size limit. No code in this class assigns it.
     */
    private long maxFileSize = -1;

    /**
     * Returns null until the first onCreate, then the latest instance, even after that instance is
     * destroyed.
     */
    public static MainActivity getInstance() {
        return instance;
    }

    /**
     * Channel config 1 selects mono and any other value stereo. getMinBufferSize returns a
     * negative error code for unsupported combinations, so only supported rates are logged.
     */
    private static void logSampleRates(int channelConfig) {
        int[] sampleRates = {8000, 11025, 16000, 22050, 44100};
        for (int i = 0; i < sampleRates.length; i++) {
            int cfg;
            if (channelConfig == 1) {
                cfg = AudioFormat.CHANNEL_IN_MONO;
            } else {
                cfg = AudioFormat.CHANNEL_IN_STEREO;
            }
            int result = AudioRecord.getMinBufferSize(sampleRates[i], cfg, AudioFormat.ENCODING_PCM_16BIT);
            if (result > 0) {
                Log.d("rate: " + channelConfig, "" + sampleRates[i]);
            }
        }
    }

    /**
     * A null adView leaves the container untouched. Otherwise every child of the ad's old parent
     * is removed before the ad goes into the cleared, now visible container. Exceptions are
     * ignored.
     */
    public static void attachAdView(ViewGroup container, AdView adView) {
        if (adView != null) {
            try {
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeAllViews();
                }
                container.setVisibility(View.VISIBLE);
                container.removeAllViews();
                container.addView(adView);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Replaces the renderer list with one new BlockBarRenderer on every call, so renderers do not
     * pile up across frames.
     */
    public final void updateVisualizer(byte[] signal) {
        visualizer.clearRenderers();

        visualizer.clearRenderers();

        Paint paint = new Paint();
        paint.setStrokeWidth(50f);
        paint.setAntiAlias(true);
        paint.setColor(Color.RED);
        BlockBarRenderer blockBarRenderer = new BlockBarRenderer(this, 20, true);
        visualizer.mRenderers.add(blockBarRenderer);
        try {
            // The signal is passed on only while visualizer.mFrozen is false. Pausing and onPause set it
            // to true.
            if (!visualizer.mFrozen) {
                visualizer.mBytes = signal;
                visualizer.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
