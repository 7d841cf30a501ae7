/*
 * Opens the delete dialog for the file chosen in the list, then closes the item menu. The dialog
 * gets the position that RecordingListAdapter.indexOfPath finds for the activity's current file
 * path.
 */
package unnamed;

import android.view.View;

import com.welbevex.media.voice.recorder.pro.ListFileActivity;

public final class DeleteItemListener implements View.OnClickListener {
    private ListFileActivity activity;

    public DeleteItemListener(ListFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // No try here, so an exception skips the dismiss below.
        ListFileActivity.showDeleteDialog(activity,RecordingListAdapter.indexOfPath(ListFileActivity.getFilePath(activity)));
        this.activity.itemDialog.dismiss();
    }

}
