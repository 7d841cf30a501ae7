/*
 * Runs when the multi-delete dialog is confirmed and deletes each entry that the adapter's shared
 * list marks selected. It then reloads, re-sorts and redraws the list and updates the count.
 * Finally it closes the dialog and clears the playback flag.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.welbevex.media.voice.recorder.pro.ListFileActivity;

public final class DeleteSelectedListener implements View.OnClickListener {
    private ListFileActivity activity;
    private Dialog dialog;


    public DeleteSelectedListener(ListFileActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        for (int i = 0; i < RecordingListAdapter.getFiles().size(); i++) {
            if (RecordingListAdapter.getFiles().get(i).selected) {
                ListFileActivity.deleteRecording(activity,i);
            }
        }
        this.activity.adapter.reloadFiles();
        this.activity.sortAdapter(SoundRecorderPreferenceActivity.getSortType(ListFileActivity.getContext(activity)));
        this.activity.adapter.notifyDataSetChanged();
        // When no entries are left, the bottom layout is hidden.
        if (this.activity.adapter.getCount() == 0) {
            ListFileActivity.getBottomLayout(activity).setVisibility(View.GONE);
        }
        this.activity.updateTotalCount();
        this.dialog.dismiss();
        PlaybackFlag.setEnabled(false);
        // Uses the same ad condition as the single delete: the helper must allow it and an ad must
        // be present and loaded.
        if (AppUtils.isEveryOtherDelete(ListFileActivity.getContext(activity)) && this.activity.interstitialAd != null && this.activity.interstitialAd.isLoaded()) {
            this.activity.interstitialAd.show();
        }
    }
}
