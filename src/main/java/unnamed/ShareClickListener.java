/*
 * Click listener that closes the bottom menus and, if a selected recording still exists, opens a
 * share chooser that carries the file as a stream.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.welbevex.media.voice.recorder.pro.ListFileActivity;
import com.welbevex.media.voice.recorder.pro.R;

import java.io.File;

public final class ShareClickListener implements View.OnClickListener
{
   private ListFileActivity activity;

   public ShareClickListener(ListFileActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view)
   {
      this.activity.hideBottomMenus();
      // The whole share path is inside the try, so any failure, including from starting the
      // chooser, is printed instead of crashing.
      try
      {
         if(RecordingListAdapter.getSelectedPosition() != -1)
         {
            File file = new File(this.activity.adapter.getFile(RecordingListAdapter.getSelectedPosition()).file.getPath());
            if(file.exists())
            {
               Intent intent = new Intent(Intent.ACTION_SEND);
               intent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
               // Uri.fromFile builds a file URI from the file's path.
               intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
               // The type is set to audio/mpeg whatever the file's actual format is.
               intent.setType("audio/mpeg");
               this.activity.startActivity(Intent.createChooser(intent, this.activity.getResources().getString(R.string.common_share)));
            }
         }
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }
   }
}
