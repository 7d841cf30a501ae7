/*
 * Click listener that toggles the recording list in and out of multi-select delete mode. It first
 * closes any open menus and clears the single-item selection, and hides the keyboard if search is
 * open. Whether the bottom bar is shown then serves as the mode flag: shown means leave the mode
 * and restore the plain list, hidden means enter it, swap to the selection list and stop playback.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.welbevex.media.voice.recorder.pro.ListFileActivity;
import com.welbevex.media.voice.recorder.pro.R;
import com.welbevex.media.voice.recorder.pro.mediaplayer.ServiceMediaPlayer;

public final class DeleteModeClickListener implements View.OnClickListener
{
   private ListFileActivity activity;

   public DeleteModeClickListener(ListFileActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view)
   {
      ListFileActivity.getMenuView(this.activity).setVisibility(View.GONE);
      // -1 marks "no selected row", the same value the other list listeners check before they act
      // on a selection.
      RecordingListAdapter.setSelectedPosition(-1);
      ListFileActivity.getSlideLayout(this.activity).setVisibility(View.GONE);
      if(ListFileActivity.getSortMenuView(this.activity).getVisibility() == View.VISIBLE)
      {
         ListFileActivity.getSortMenuView(this.activity).setVisibility(View.GONE);
      }

      if(ListFileActivity.getSearchLayout(this.activity).isShown())
      {
         // Focus is cleared and the soft keyboard hidden so the keyboard does not stay over the
         // list when the mode changes.
         ListFileActivity.getSearchEdit(this.activity).clearFocus();
         ((InputMethodManager)this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(ListFileActivity.getSearchEdit(this.activity).getWindowToken(), 0);
      }

      if(ListFileActivity.getBottomLayout(this.activity).isShown())
      {
         // Resetting the seek bar to 0 clears any progress left shown from earlier playback.
         ListFileActivity.getProgressSeekBar(this.activity).setProgress(0);
         ListFileActivity.getBottomLayout(this.activity).setVisibility(View.GONE);
         this.activity.adapter.setSelectionMode(false);
         ListFileActivity.getFileListView(this.activity).setVisibility(View.VISIBLE);
         ListFileActivity.getSelectListView(this.activity).setVisibility(View.GONE);
      }
      else
      {
         ListFileActivity.getOkListButton(this.activity).setText(this.activity.getResources().getString(R.string.dialog_delete));
         ListFileActivity.getBottomLayout(this.activity).setVisibility(View.VISIBLE);
         this.activity.adapter.setSelectionMode(true);
         if(this.activity.adapter.selectionMode)
         {
            ListFileActivity.getFileListView(this.activity).setVisibility(View.GONE);
            ListFileActivity.getSelectListView(this.activity).setVisibility(View.VISIBLE);
         }

         ListFileActivity.getControlLayout(this.activity).setVisibility(View.GONE);
         // Playback is stopped on entry, so nothing is playing while rows are picked for deletion.
         ServiceMediaPlayer.stop(ListFileActivity.getContext(this.activity));
      }
   }
}
