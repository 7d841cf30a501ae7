/*
 * Seek bar listener that, at the start and at the end of a drag, sends the current progress to the
 * media player service with command code 5 and updates the shown progress.
 */
package unnamed;

import android.widget.SeekBar;

import com.welbevex.media.voice.recorder.pro.ListFileActivity;
import com.welbevex.media.voice.recorder.pro.mediaplayer.ServiceMediaPlayer;

public final class ProgressSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
   private ListFileActivity activity;

   public ProgressSeekBarListener(ListFileActivity activity)
   {
      this.activity = activity;
   }

   /**
    * Left empty, so a drag does not send a command for every step; the player is told the position
    * only at touch down and at release.
    */
   @Override
   public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
   {
   }

   @Override
   public final void onStartTrackingTouch(SeekBar seekBar)
   {
      ServiceMediaPlayer.sendCommand(ListFileActivity.getContext(this.activity), null, 5, seekBar.getProgress());
      ListFileActivity.showProgress(this.activity, seekBar.getProgress());
   }

   @Override
   public final void onStopTrackingTouch(SeekBar seekBar)
   {
      ServiceMediaPlayer.sendCommand(ListFileActivity.getContext(this.activity), null, 5, seekBar.getProgress());
      ListFileActivity.showProgress(this.activity, seekBar.getProgress());
   }
}
