/*
 * Opens the rename dialog for the list entry whose path matches the item dialog's file, then
 * closes the item dialog.
 */
package unnamed;

import android.view.View;

import com.welbevex.media.voice.recorder.pro.ListFileActivity;

public final class RenameItemListener implements View.OnClickListener {
    private ListFileActivity activity;

    public RenameItemListener(ListFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Any exception from the index lookup or the dialog is dropped, so the item dialog below
        // is still dismissed.
        try {
            ListFileActivity.showRenameDialog(activity,RecordingListAdapter.indexOfPath(ListFileActivity.getFilePath(activity)));
        } catch (Exception e) {
        }
        this.activity.itemDialog.dismiss();
    }

}
