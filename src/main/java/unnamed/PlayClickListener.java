package unnamed;

import android.view.View;

import com.welbevex.media.voice.recorder.pro.ListFileActivity;

/**
 * Hides the item menu, then plays the selected position, which is -1 when nothing is selected.
 */
public final class PlayClickListener implements View.OnClickListener
{
   private ListFileActivity activity;

   public PlayClickListener(ListFileActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view)
   {
      ListFileActivity.hideItemMenu(this.activity);
      ListFileActivity.playFileAt(this.activity, RecordingListAdapter.getSelectedPosition());
   }
}
