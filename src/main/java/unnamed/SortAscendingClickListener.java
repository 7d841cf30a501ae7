/*
 * Switches the recording list to ascending order when tapped. It re-sorts by the stored sort type,
 * then restores the selection by path, hides the sort menu and refreshes the direction and type
 * indicators. A tap while the order is already ascending does nothing.
 */
package unnamed;

import android.view.View;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.welbevex.media.voice.recorder.pro.ListFileActivity;

public final class SortAscendingClickListener implements View.OnClickListener {
    private ListFileActivity activity;

    public SortAscendingClickListener(ListFileActivity listFileActivity) {
        this.activity = listFileActivity;
    }

    @Override
    public final void onClick(View view) {
        // The body runs only when the stored order is descending, so the negation on the next line
        // always stores true.
        if (!SoundRecorderPreferenceActivity.getSortAscending(ListFileActivity.getContext(this.activity))) {
            SoundRecorderPreferenceActivity.setSortAscending(ListFileActivity.getContext(this.activity), !SoundRecorderPreferenceActivity.getSortAscending(ListFileActivity.getContext(this.activity)));
            // Sort type codes map to 4 size, 3 duration, 2 name and 1 date. Any other stored type
            // leaves the row order as it is, but the steps after this chain still run.
            if (SoundRecorderPreferenceActivity.getSortType(ListFileActivity.getContext(this.activity)) == 4) {
                this.activity.adapter.sortBySize(SoundRecorderPreferenceActivity.getSortAscending(ListFileActivity.getContext(this.activity)));
            } else if (SoundRecorderPreferenceActivity.getSortType(ListFileActivity.getContext(this.activity)) == 3) {
                this.activity.adapter.sortByDuration(SoundRecorderPreferenceActivity.getSortAscending(ListFileActivity.getContext(this.activity)));
            } else if (SoundRecorderPreferenceActivity.getSortType(ListFileActivity.getContext(this.activity)) == 2) {
                this.activity.adapter.sortByName(SoundRecorderPreferenceActivity.getSortAscending(ListFileActivity.getContext(this.activity)));
            } else if (SoundRecorderPreferenceActivity.getSortType(ListFileActivity.getContext(this.activity)) == 1) {
                this.activity.adapter.sortByDate(SoundRecorderPreferenceActivity.getSortAscending(ListFileActivity.getContext(this.activity)));
            }
            // The adapter must be notified after the reorder and before the selection lookup, so
            // the rows shown match the new order.
            this.activity.adapter.notifyDataSetChanged();
            // Sorting moves rows, so the selection is found again by the current file's path. For
            // example, a file that moves from index 0 to index 5 stays selected.
            RecordingListAdapter.setSelectedPosition(RecordingListAdapter.indexOfPath(ListFileActivity.getCurrentFilePath(this.activity)));
            ListFileActivity.getSortMenuView(this.activity).setVisibility(View.GONE);
            // Each indicator reads the stored preferences after the change, so it shows the new
            // ascending state.
            this.activity.refreshSortDirection(SoundRecorderPreferenceActivity.getSortAscending(ListFileActivity.getContext(this.activity)));
            ListFileActivity.applySortType(this.activity, SoundRecorderPreferenceActivity.getSortType(ListFileActivity.getContext(this.activity)));
        }
    }
}
