/*
 * Runnable that calls the held MainActivity's onBackPressed, so a back press can be posted to a
 * handler and run later.
 */
package unnamed;

import com.welbevex.media.voice.recorder.pro.MainActivity;

public final class BackPressedRunnable implements Runnable
{
   private MainActivity activity;

   public BackPressedRunnable(MainActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public final void run()
   {
      this.activity.onBackPressed();
   }
}
