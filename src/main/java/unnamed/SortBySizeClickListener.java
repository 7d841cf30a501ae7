/*
 * Sorts the recording list by size, stored as sort type 4. A tap from another type switches to
 * size and keeps the direction, and a repeat tap on size flips it. The list is then re-sorted, the
 * selection restored by path, the sort menu hidden, and the indicators refreshed.
 */
package unnamed;

import android.view.View;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.welbevex.media.voice.recorder.pro.ListFileActivity;

public final class SortBySizeClickListener implements View.OnClickListener {
    private ListFileActivity activity;

    public SortBySizeClickListener(ListFileActivity listFileActivity) {
        this.activity = listFileActivity;
    }

    @Override
    public final void onClick(View view) {
        if (SoundRecorderPreferenceActivity.getSortType(ListFileActivity.getContext(this.activity)) == 4) {
            // Each argument negates the ascending flag as read at that call, so a repeat tap on
            // size turns ascending into descending, or the other way round.
            SoundRecorderPreferenceActivity.setSortDirection(ListFileActivity.getContext(this.activity), !SoundRecorderPreferenceActivity.getSortAscending(ListFileActivity.getContext(this.activity)));
            SoundRecorderPreferenceActivity.setSortAscending(ListFileActivity.getContext(this.activity), !SoundRecorderPreferenceActivity.getSortAscending(ListFileActivity.getContext(this.activity)));
        } else {
            // For example, stored type 1 (date) becomes type 4, and the ascending flag is left as
            // it was.
            SoundRecorderPreferenceActivity.setSortType(ListFileActivity.getContext(this.activity), 4);
        }
        // The sort reads the flag after any flip above, so it applies the direction just stored.
        this.activity.adapter.sortBySize(SoundRecorderPreferenceActivity.getSortAscending(ListFileActivity.getContext(this.activity)));
        this.activity.adapter.notifyDataSetChanged();
        // Rows have moved, so the selection is found again from the current file's path.
        RecordingListAdapter.setSelectedPosition(RecordingListAdapter.indexOfPath(ListFileActivity.getCurrentFilePath(this.activity)));
        // The empty view is hidden once a sorted list is shown.
        ListFileActivity.getSortMenuView(this.activity).setVisibility(View.GONE);
        // The indicators read the stored preferences after the change, so the icons match the
        // order now shown.
        this.activity.refreshSortDirection(SoundRecorderPreferenceActivity.getSortAscending(ListFileActivity.getContext(this.activity)));
        ListFileActivity.applySortType(this.activity, SoundRecorderPreferenceActivity.getSortType(ListFileActivity.getContext(this.activity)));

    }
}
