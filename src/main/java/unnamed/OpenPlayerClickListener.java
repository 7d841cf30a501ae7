/*
 * Click listener that closes the bottom menus and opens the player for the selected recording,
 * using custom enter and exit animations.
 */
package unnamed;

import android.view.View;

import com.welbevex.media.voice.recorder.pro.ListFileActivity;
import com.welbevex.media.voice.recorder.pro.R;

public final class OpenPlayerClickListener implements View.OnClickListener
{
   private ListFileActivity activity;

   public OpenPlayerClickListener(ListFileActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view)
   {
      this.activity.hideBottomMenus();
      // Short-circuiting skips getFile when nothing is selected (-1), and the file must still
      // exist on disk before the player opens.
      if(RecordingListAdapter.getSelectedPosition() != -1 && this.activity.adapter.getFile(RecordingListAdapter.getSelectedPosition()).file.exists())
      {
         ListFileActivity.openPlayer(this.activity, RecordingListAdapter.getSelectedPosition());
         // overridePendingTransition must follow the start call to replace the default transition.
         this.activity.overridePendingTransition(R.anim.enter, R.anim.exit);
      }
   }
}
