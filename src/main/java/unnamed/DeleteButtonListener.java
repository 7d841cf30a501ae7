/*
 * Decides what a delete tap does in the recording list by counting the entries that the adapter's
 * shared list marks selected.
 */
package unnamed;

import android.view.View;

import com.welbevex.media.voice.recorder.pro.ListFileActivity;

public final class DeleteButtonListener implements View.OnClickListener {
    private ListFileActivity activity;
    public DeleteButtonListener(ListFileActivity activity) {
        this.activity=activity;
    }

    @Override
    public final void onClick(View view) {
        int selectedCount=0;
        for (int cnt=0;cnt<RecordingListAdapter.getFiles().size();cnt++){
            if (RecordingListAdapter.getFiles().get(cnt).selected) {
                selectedCount++;
            }
        }
        // At least one selected entry opens the multi-delete dialog. Zero selected entries open
        // the dialog that asks the user to choose a file. For example, two checked rows give 2.
        if (selectedCount > 0) {
            ListFileActivity.showDeleteMultiDialog(activity);
        } else {
            AppUtils.createChooseFileDialog(ListFileActivity.getContext(activity));
        }
    }

}
