/*
 * Deletes one recording after the user confirms in a dialog. If the file is removed, it reports
 * the path through UtilsFun, drops the entry from the adapter's shared list and keeps the selected
 * index in step. It then reloads, re-sorts and redraws the list and updates the total count.
 * Whether or not the delete worked, it then closes the dialog, clears the playback flag and may
 * show an interstitial ad.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.android.misoundrecorder.UtilsFun;
import com.welbevex.media.voice.recorder.pro.ListFileActivity;
import com.welbevex.media.voice.recorder.pro.mediaplayer.ServiceMediaPlayer;

import java.io.File;

public final class DeleteFileListener implements View.OnClickListener {
    /**
     * True when the target is the recorder's current recording, which adds one more broadcast
     * after a successful delete.
     */
    private boolean isCurrentRecording;
    private Dialog dialog;
    private ListFileActivity activity;
    private String path;
    /**
     * Index of the entry in the adapter's shared list, used both to remove it and to compare with
     * the selected index.
     */
    private int position;


    public DeleteFileListener(ListFileActivity activity, String filePath, int position, boolean isCurrentRecording, Dialog dialog) {
        this.activity = activity;
        this.path = filePath;
        this.position = position;
        this.isCurrentRecording = isCurrentRecording;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        File fileToDelete = new File(this.path);
        // Only the steps inside this block depend on the delete succeeding. The dismissal, flag
        // reset and ad check below run every time.
        if (fileToDelete.delete()) {
            UtilsFun.sendBroadcastFile(ListFileActivity.getContext(activity), this.path);
            RecordingListAdapter.getFiles().remove(this.position);
            // Keeps the selection on the same entry after the removal. For example, deleting
            // position 2 while 5 is selected moves the selection to 4. Deleting the selected entry
            // itself stops playback, hides both control layouts and sets the selection to -1. A
            // selection below 2 is left as it is.
            if (RecordingListAdapter.getSelectedPosition() == this.position) {
                ServiceMediaPlayer.stop(ListFileActivity.getContext(activity));
                ListFileActivity.getControlLayout(activity).setVisibility(View.GONE);
                ListFileActivity.getSlideLayout(activity).setVisibility(View.GONE);
                RecordingListAdapter.setSelectedPosition(-1);
            } else if (RecordingListAdapter.getSelectedPosition() > this.position) {
                RecordingListAdapter.setSelectedPosition(RecordingListAdapter.getSelectedPosition() - 1);
            }
            // The list is reloaded and re-sorted with the stored sort type before
            // notifyDataSetChanged, so the view draws the new contents in the saved order.
            this.activity.adapter.reloadFiles();
            this.activity.sortAdapter(SoundRecorderPreferenceActivity.getSortType(ListFileActivity.getContext(activity)));
            this.activity.adapter.notifyDataSetChanged();
            this.activity.updateTotalCount();
            if (this.isCurrentRecording) {
               // The recorder's stopped last file is gone: an empty path tells it to forget it.
               ListFileActivity.broadcastFilePath(activity,"");
            }
        }
        this.dialog.dismiss();
        PlaybackFlag.setEnabled(false);
        // The ad is shown only when the helper allows it for this delete and an ad object exists
        // and has loaded.
        if (AppUtils.isEveryOtherDelete(ListFileActivity.getContext(activity)) && this.activity.interstitialAd != null && this.activity.interstitialAd.isLoaded()) {
            this.activity.interstitialAd.show();
        }
    }

}
