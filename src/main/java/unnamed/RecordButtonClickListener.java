package unnamed;

import android.view.View;

import com.android.misoundrecorder.RecorderService;
import com.welbevex.media.voice.recorder.pro.MainActivity;

/**
 * Starts recording when idle. Otherwise it stops and offers to rename the file just written.
 */
public final class RecordButtonClickListener implements View.OnClickListener
{
   private MainActivity activity;

   public RecordButtonClickListener(MainActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view)
   {
      if(!RecorderService.isRecording())
      {
         MainActivity.startRecordingFromUi(this.activity);
      }
      else
      {
         // The pause blink is stopped before stopping, and the rename dialog reads the file path after the
         // stop.
         MainActivity.stopPauseBlink(this.activity, 1);
         MainActivity.stopRecordingUi(this.activity);
         MainActivity.showRenameDialog(this.activity, RecorderService.getFilePath(), true);
      }
   }
}
