/*
 * Switches the file list to descending order. It acts only while the saved direction is ascending:
 * it flips and saves the flag, re-sorts the adapter by the saved sort type, and restores the
 * selected row. It then hides the sort menu and refreshes the direction and type indicators. A tap
 * while the list is already descending does nothing.
 */
package unnamed;

import android.view.View;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.welbevex.media.voice.recorder.pro.ListFileActivity;

public final class SortDescendingClickListener implements View.OnClickListener {
    private ListFileActivity listActivity;
    public SortDescendingClickListener(ListFileActivity activity) {
        this.listActivity = activity;
    }

    @Override
    public void onClick(View view) {

        if (SoundRecorderPreferenceActivity.getSortAscending(ListFileActivity.getContext(listActivity))
        ) {
            // The flag is stored as the negation of its current value, which is true inside this
            // branch. So false is saved, and every read below sees descending.
            SoundRecorderPreferenceActivity.setSortAscending(ListFileActivity.getContext(listActivity), !SoundRecorderPreferenceActivity.getSortAscending(ListFileActivity.getContext(listActivity)));
            // Sort types map as 4 size, 3 duration, 2 name and 1 date. Any other value leaves the
            // order unchanged, but the adapter is still refreshed.
            if (SoundRecorderPreferenceActivity.getSortType(ListFileActivity.getContext(listActivity)) == 4) {
                listActivity.adapter.sortBySize(SoundRecorderPreferenceActivity.getSortAscending(ListFileActivity.getContext(listActivity)));
            } else if (SoundRecorderPreferenceActivity.getSortType(ListFileActivity.getContext(listActivity)) == 3) {
                listActivity.adapter.sortByDuration(SoundRecorderPreferenceActivity.getSortAscending(ListFileActivity.getContext(listActivity)));
            } else if (SoundRecorderPreferenceActivity.getSortType(ListFileActivity.getContext(listActivity)) == 2) {
                listActivity.adapter.sortByName(SoundRecorderPreferenceActivity.getSortAscending(ListFileActivity.getContext(listActivity)));
            } else if (SoundRecorderPreferenceActivity.getSortType(ListFileActivity.getContext(listActivity)) == 1) {
                listActivity.adapter.sortByDate(SoundRecorderPreferenceActivity.getSortAscending(ListFileActivity.getContext(listActivity)));
            }
            listActivity.adapter.notifyDataSetChanged();
            // After reordering, the selected position is recomputed from the current file's path,
            // so the highlight follows the file to its new row.
            RecordingListAdapter.setSelectedPosition(RecordingListAdapter.indexOfPath(ListFileActivity.getCurrentFilePath(listActivity)));
            ListFileActivity.getSortMenuView(listActivity).setVisibility(View.GONE);
            listActivity.refreshSortDirection(SoundRecorderPreferenceActivity.getSortAscending(ListFileActivity.getContext(listActivity)));
            ListFileActivity.applySortType(listActivity, SoundRecorderPreferenceActivity.getSortType(ListFileActivity.getContext(listActivity)));
        }
    }
}
