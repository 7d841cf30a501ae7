package unnamed;

import android.view.View;

import com.welbevex.media.voice.recorder.pro.ListFileActivity;

/**
 * Hides the item menu, then asks to delete the selected position, which is -1 when nothing is selected.
 */
public final class ListDeleteClickListener implements View.OnClickListener
{
   private ListFileActivity activity;

   public ListDeleteClickListener(ListFileActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view)
   {
      this.activity.hideBottomMenus();
      ListFileActivity.showDeleteDialog(this.activity, RecordingListAdapter.getSelectedPosition());
   }
}
