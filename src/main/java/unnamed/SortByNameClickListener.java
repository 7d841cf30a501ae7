/*
 * Sorts the recording list by name, stored as sort type 2. A tap from another type switches to
 * name and keeps the direction, and a repeat tap on name flips it. The list is then re-sorted, the
 * selection restored by path, the sort menu hidden, and the indicators refreshed.
 */
package unnamed;

import android.view.View;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.welbevex.media.voice.recorder.pro.ListFileActivity;

public final class SortByNameClickListener implements View.OnClickListener {
    private ListFileActivity activity;

    public SortByNameClickListener(ListFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (SoundRecorderPreferenceActivity.getSortType(ListFileActivity.getContext(this.activity)) == 2) {
            // Each argument negates the ascending flag as read at that call. For example,
            // ascending by name becomes descending after a second tap.
            SoundRecorderPreferenceActivity.setSortDirection(ListFileActivity.getContext(this.activity), !SoundRecorderPreferenceActivity.getSortAscending(ListFileActivity.getContext(this.activity)));
            SoundRecorderPreferenceActivity.setSortAscending(ListFileActivity.getContext(this.activity), !SoundRecorderPreferenceActivity.getSortAscending(ListFileActivity.getContext(this.activity)));
        } else {
            // For example, stored type 3 (duration) becomes type 2, and the ascending flag is left
            // as it was.
            SoundRecorderPreferenceActivity.setSortType(ListFileActivity.getContext(this.activity), 2);
        }
        // The sort reads the flag after any flip above, so it applies the direction just stored.
        this.activity.adapter.sortByName(SoundRecorderPreferenceActivity.getSortAscending(ListFileActivity.getContext(this.activity)));
        this.activity.adapter.notifyDataSetChanged();
        // Rows have moved, so the selection is found again from the current file's path rather
        // than kept by index.
        RecordingListAdapter.setSelectedPosition(RecordingListAdapter.indexOfPath(ListFileActivity.getCurrentFilePath(this.activity)));
        ListFileActivity.getSortMenuView(this.activity).setVisibility(View.GONE);
        this.activity.refreshSortDirection(SoundRecorderPreferenceActivity.getSortAscending(ListFileActivity.getContext(this.activity)));
        ListFileActivity.applySortType(this.activity, SoundRecorderPreferenceActivity.getSortType(ListFileActivity.getContext(this.activity)));
    }
}
