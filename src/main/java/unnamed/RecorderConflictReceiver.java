/*
 * Broadcast receiver that resets the recorder screen after a conflict broadcast. It disables pause
 * and play and restores the start icon. It then zeroes the elapsed time, cancels the timer and
 * clears the visualizer. Finally it deletes the recording file, whose path depends on the
 * extension setting, and shows a warning dialog.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.misoundrecorder.RecorderService;
import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.welbevex.media.voice.recorder.pro.MainActivity;
import com.welbevex.media.voice.recorder.pro.R;
import com.welbevex.media.voice.recorder.pro.wav.WAVRecordService;

import java.io.File;

public final class RecorderConflictReceiver extends BroadcastReceiver
{
   private MainActivity activity;

   public RecorderConflictReceiver(MainActivity activity)
   {
      super();
      this.activity = activity;
   }

   @Override
   public final void onReceive(Context context, Intent intent)
   {
      this.activity.pauseButton.setEnabled(false);
      this.activity.playButton.setEnabled(false);
      this.activity.startButton.setImageResource(R.drawable.btn_start_recorder);
      // RecorderService state is static, so this reset is visible to every other code path that
      // reads it.
      RecorderService.STATE_RECORDING = RecorderService.STATE_START;
      // A failure while resetting the timer is printed and skipped, so the rest of the cleanup
      // still runs.
      try
      {
         RecorderService.elapsedSeconds = 0;
         MainActivity.cancelUpdateTimer();
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }

      this.activity.visualizer.clearRenderers();
      this.activity.visualizer.mFrozen = false;
      String filePath;
      // Extension 1 takes the path from WAVRecordService and clears the elapsed time and size.
      // Otherwise the path comes from RecorderService.
      if(SoundRecorderPreferenceActivity.getExtension(this.activity.context) == 1)
      {
         filePath = WAVRecordService.getFilePath();
         RecorderService.STATE_RECORDING = RecorderService.STATE_START;
         RecorderService.setRecording(false);
         this.activity.playButton.setEnabled(false);
         this.activity.elapsedText.setText("00:00");
         this.activity.fileSizeText.setText("0 Kb");
      }
      else
      {
         filePath = RecorderService.getFilePath();
      }

      // The interrupted recording is discarded
      File file = new File(filePath);
      // The file is deleted only if it exists, so a path that was never written is left alone.
      if(file.exists())
      {
         file.delete();
      }

      String message = this.activity.getResources().getString(R.string.noti_conflict_recorder);
      String title = this.activity.context.getString(R.string.title_warning);

      // Any exception while showing the dialog is ignored, so the receiver still returns normally.
      try
      {
         this.activity.showWarningDialog(title, message);
      }
      catch(Exception ignored)
      {
      }
   }
}
