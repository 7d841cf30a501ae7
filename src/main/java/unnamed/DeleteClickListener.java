package unnamed;

import android.view.View;

import com.welbevex.media.voice.recorder.pro.ListFileActivity;

/**
 * Hides the item menu, then deletes the selected position. Any exception from the delete is
 * swallowed.
 */
public final class DeleteClickListener implements View.OnClickListener
{
   private ListFileActivity activity;

   public DeleteClickListener(ListFileActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view)
   {
      ListFileActivity.hideItemMenu(this.activity);
      try
      {
         ListFileActivity.deleteFileAt(this.activity, RecordingListAdapter.getSelectedPosition());
      }
      catch(Exception ignored)
      {
      }
   }
}
