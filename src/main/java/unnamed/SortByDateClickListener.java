/*
 * Click listener for sorting by date. If sort type 1 is already stored, a tap flips the direction;
 * otherwise it switches to type 1 and keeps the direction. It then re-sorts and refreshes the
 * list, moves the selection back to the current file and updates the sort controls.
 */
package unnamed;

import android.view.View;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.welbevex.media.voice.recorder.pro.ListFileActivity;

public final class SortByDateClickListener implements View.OnClickListener
{
   private ListFileActivity activity;

   public SortByDateClickListener(ListFileActivity activity)
   {
      super();
      this.activity = activity;
   }

   @Override
   public final void onClick(View view)
   {
      if(SoundRecorderPreferenceActivity.getSortType(ListFileActivity.getContext(this.activity)) == 1)
      {
         // Each of these two calls receives the negation of getSortAscending as read just before
         // that call.
         SoundRecorderPreferenceActivity.setSortDirection(ListFileActivity.getContext(this.activity), !SoundRecorderPreferenceActivity.getSortAscending(ListFileActivity.getContext(this.activity)));
         SoundRecorderPreferenceActivity.setSortAscending(ListFileActivity.getContext(this.activity), !SoundRecorderPreferenceActivity.getSortAscending(ListFileActivity.getContext(this.activity)));
      }
      else
      {
         SoundRecorderPreferenceActivity.setSortType(ListFileActivity.getContext(this.activity), 1);
      }

      this.activity.adapter.sortByDate(SoundRecorderPreferenceActivity.getSortAscending(ListFileActivity.getContext(this.activity)));
      this.activity.adapter.notifyDataSetChanged();
      // The selection is looked up again by path, because sorting moves rows and the old index
      // could point at another file.
      RecordingListAdapter.setSelectedPosition(RecordingListAdapter.indexOfPath(ListFileActivity.getCurrentFilePath(this.activity)));
      ListFileActivity.getSortMenuView(this.activity).setVisibility(View.GONE);
      this.activity.refreshSortDirection(SoundRecorderPreferenceActivity.getSortAscending(ListFileActivity.getContext(this.activity)));
      ListFileActivity.applySortType(this.activity, SoundRecorderPreferenceActivity.getSortType(ListFileActivity.getContext(this.activity)));
   }
}
