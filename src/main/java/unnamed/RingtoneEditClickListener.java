/*
 * Click listener that closes the bottom menus and sends command 2 to the media player service.
 * Then, if a selected file still exists, it opens RingtoneEditActivity on that file for a result
 * with request code 1.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.android.misoundrecorder.RecorderService;
import com.welbevex.media.voice.recorder.pro.ListFileActivity;
import com.welbevex.media.voice.recorder.pro.mediaplayer.ServiceMediaPlayer;
import com.welbevex.media.voice.recorder.pro.ringdroid.RingtoneEditActivity;

import java.io.File;

public final class RingtoneEditClickListener implements View.OnClickListener
{
   private ListFileActivity activity;

   public RingtoneEditClickListener(ListFileActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view)
   {
      this.activity.hideBottomMenus();
      // The command is sent before the selection check, so it runs even when nothing is selected.
      ServiceMediaPlayer.sendCommand(ListFileActivity.getContext(this.activity), null, 2, -1);
      if(RecordingListAdapter.getSelectedPosition() != -1)
      {
         File file = new File(this.activity.adapter.getFile(RecordingListAdapter.getSelectedPosition()).file.getPath());
         if(file.exists())
         {
            try
            {
               // The static isStartCut flag is set before launching and stays set even if
               // startActivityForResult throws.
               RecorderService.isStartCut = true;
               // The plain file path is parsed as the data URI, and setClassName makes the target
               // an explicit activity inside this package.
               Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(file.getPath()));
               intent.setClassName(this.activity.getPackageName(), RingtoneEditActivity.class.getName());
               this.activity.startActivityForResult(intent, 1);
            }
            catch(Exception e)
            {
               e.printStackTrace();
            }
         }
      }
   }
}
