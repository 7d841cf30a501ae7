/*
 * Broadcast receiver that returns MainActivity to an idle recording screen. In the teardown branch
 * it cancels and clears the static update timer and task. It stops the recorder object's WAV timer
 * and recording. It marks RecorderService as not recording in STATE_START and restores the start
 * icon.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.misoundrecorder.RecorderService;
import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.welbevex.media.voice.recorder.pro.MainActivity;
import com.welbevex.media.voice.recorder.pro.R;

/**
 * On the stop broadcast, disables pause and enables play. The timer and recorder are torn down
 * when the extension setting is 1, or when the MP3 service has already stopped.
 */
public final class RecordingStopReceiver extends BroadcastReceiver
{
   private MainActivity activity;

   public RecordingStopReceiver(MainActivity activity)
   {
      super();
      this.activity = activity;
   }

   @Override
   public final void onReceive(Context context, Intent intent)
   {
      this.activity.pauseButton.setEnabled(false);
      this.activity.playButton.setEnabled(true);
      this.activity.playButton.setAlpha(1.0f);
      if(SoundRecorderPreferenceActivity.getExtension(this.activity.context) == 1 || !RecorderService.isRecording())
      {
         MainActivity.cancelUpdateTimer();
         // The timer and task are nulled after cancelling, so no cancelled object is left
         // referenced for later code to reuse.
         MainActivity.updateTimer = null;
         if(MainActivity.updateTask != null)
         {
            MainActivity.updateTask.cancel();
            MainActivity.updateTask = null;
         }

         // recorder may be null, so the stop calls run only when it exists, and the WAV timer is
         // stopped before the recording.
         if(this.activity.recorder != null)
         {
            this.activity.recorder.stopTimerWav();
            this.activity.recorder.stopRecording();
         }

         RecorderService.setRecording(false);
         RecorderService.STATE_RECORDING = RecorderService.STATE_START;
         this.activity.visualizer.clearRenderers();
         this.activity.playButton.setEnabled(true);
         this.activity.playButton.setAlpha(1.0f);
         this.activity.startButton.setImageResource(R.drawable.btn_start_recorder);
      }
   }
}
