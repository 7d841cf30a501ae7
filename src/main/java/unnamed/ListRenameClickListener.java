package unnamed;

import android.view.View;

import com.welbevex.media.voice.recorder.pro.ListFileActivity;

/**
 * Hides the item menu, then opens the rename dialog of the selected position. Any exception is
 * swallowed.
 */
public final class ListRenameClickListener implements View.OnClickListener
{
   private ListFileActivity activity;

   public ListRenameClickListener(ListFileActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view)
   {
      this.activity.hideBottomMenus();
      try
      {
         ListFileActivity.showRenameDialog(this.activity, RecordingListAdapter.getSelectedPosition());
      }
      catch(Exception ignored)
      {
      }
   }
}
