/*
 * Runnable that flips the pause button between shown and gone, enabling the pause layout while the
 * button is hidden. Each run reposts the activity's update runnable after its delay.
 */
package unnamed;

import android.view.View;

import com.welbevex.media.voice.recorder.pro.MainActivity;

public final class VisibilityToggleRunnable implements Runnable
{
   private MainActivity activity;

   public VisibilityToggleRunnable(MainActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public final void run()
   {
      if(MainActivity.getPauseButton(this.activity).isShown())
      {
         MainActivity.getPauseButton(this.activity).setVisibility(View.GONE);
         MainActivity.getPauseLayout(this.activity).setEnabled(true);
         // Both branches repost the same runnable with the same delay, so the timing of the next
         // run does not depend on which branch was taken.
         MainActivity.getHandler(this.activity).postDelayed(MainActivity.getUpdateRunnable(this.activity), MainActivity.getUpdateDelay(this.activity));
      }
      else
      {
         MainActivity.getPauseButton(this.activity).setVisibility(View.VISIBLE);
         MainActivity.getPauseLayout(this.activity).setEnabled(false);
         MainActivity.getHandler(this.activity).postDelayed(MainActivity.getUpdateRunnable(this.activity), MainActivity.getUpdateDelay(this.activity));
      }
   }
}
