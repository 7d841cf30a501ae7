/*
 * Handles playback events for FilePlayActivity, keyed by Message.what. Codes 1 and 2 enable or
 * disable the detail, upload, split, delete and rename buttons. Code 0 reports completion, 3 and
 * 30 start playback, and 29 stores an index taken from arg1. Messages that arrive after the
 * activity is destroyed are dropped, and unknown codes have no effect. State is shared through the
 * static FilePlayActivity.currentPath and RecordingListAdapter's selected position.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.android.misoundrecorder.UtilsFun;
import com.welbevex.media.voice.recorder.pro.FilePlayActivity;
import com.welbevex.media.voice.recorder.pro.R;
import com.welbevex.media.voice.recorder.pro.mediaplayer.ServiceMediaPlayer;

import java.io.File;

/**
 * Handler tin nhắn cho FilePlayActivity
 */
public final class PlaybackHandler extends Handler {

    // Active activity reference (để gọi lại những method cần UI)
    public final FilePlayActivity activity;

    /**
     * The no-argument Handler constructor binds to the Looper of the creating thread, so this must
     * be built on a thread that has one, such as the main thread.
     */
    public PlaybackHandler(FilePlayActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (FilePlayActivity.isActivityDestroyed(activity)) return;

        switch (msg.what) {
            case 0:
                FilePlayActivity.onPlaybackCompleted(activity);
                break;

            case 1:
                FilePlayActivity.getDetailButton(activity).setEnabled(true);
                FilePlayActivity.getUploadButton(activity).setEnabled(true);
                FilePlayActivity.getSplitButton(activity).setEnabled(true);
                FilePlayActivity.getDeleteButton(activity).setEnabled(true);
                FilePlayActivity.getRenameButton(activity).setEnabled(true);
                FilePlayActivity.refreshControls(activity);
                FilePlayActivity.refreshDuration(activity);
                // Sends ServiceMediaPlayer command 6 with argument -1 through the player activity,
                // after the controls and duration have been refreshed.
                ServiceMediaPlayer.sendCommand(FilePlayActivity.getPlayerActivity(activity), null, 6, -1);
                FilePlayActivity.getPlayPauseButton(activity).setImageResource(R.drawable.btn_pause); // ảnh pause UI
                // While UtilsFun.isCutFile is set, the screen is locked to one file: the list
                // selection is cleared, the pager has one page, and previous, next, repeat and
                // auto-next are disabled and drawn dimmed.
                if (UtilsFun.isCutFile) {
                    PlaybackFlag.setEnabled(false);
                    RecordingListAdapter.setSelectedPosition(-1);
                    FilePlayActivity.setupSingleFilePager(activity, 1);
                    FilePlayActivity.refreshPager(activity);
                    FilePlayActivity.getNextFileButton(activity).setEnabled(false);
                    FilePlayActivity.getPreviousFileButton(activity).setEnabled(false);
                    FilePlayActivity.getNextFileButton(activity).setAlpha(0.5f);
                    FilePlayActivity.getPreviousFileButton(activity).setAlpha(0.5f);
                    FilePlayActivity.getRepeatButton(activity).setEnabled(false);
                    FilePlayActivity.getAutoNextButton(activity).setEnabled(false);
                    FilePlayActivity.getRepeatButton(activity).setImageResource(R.drawable.ic_repeat_dis);
                    FilePlayActivity.getAutoNextButton(activity).setImageResource(R.drawable.ic_auto_next_dis);
                } else {
                    // Otherwise PlaybackFlag is enabled again, undoing the false that the cut-file
                    // branch sets.
                    PlaybackFlag.setEnabled(true);
                }
                break;

            case 2:
                FilePlayActivity.getDetailButton(activity).setEnabled(false);
                FilePlayActivity.getUploadButton(activity).setEnabled(false);
                FilePlayActivity.getSplitButton(activity).setEnabled(false);
                FilePlayActivity.getDeleteButton(activity).setEnabled(false);
                FilePlayActivity.getRenameButton(activity).setEnabled(false);
                break;

            case 29:
                FilePlayActivity.setCurrentIndex(activity, msg.arg1);
                break;

            case 30:
                // The path comes from the message bundle under key_path_play. It becomes the
                // shared current path before the name, pager and playback are updated from it.
                String currentPath = msg.getData().getString("key_path_play");
                FilePlayActivity.currentPath = currentPath;
                FilePlayActivity.setFileName(activity, new File(currentPath).getName());
                FilePlayActivity.setupSingleFilePager(activity, 1);
                FilePlayActivity.resetPagerSelection(activity);
                activity.playFile(currentPath);
                RecordingListAdapter.setSelectedPosition(-1);
                break;

            case 3:
                // Plays whatever FilePlayActivity.currentPath holds when the message is handled,
                // not when it was sent.
                activity.playFile(FilePlayActivity.currentPath); // gọi logic play từ Activity
                break;
        }
    }
}
