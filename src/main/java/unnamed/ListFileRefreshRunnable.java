package unnamed;

import com.welbevex.media.voice.recorder.pro.ListFileActivity;

/**
 * Wraps startProgressUpdates so it can be posted to a handler and run later.
 */
public final class ListFileRefreshRunnable implements Runnable
{
   private ListFileActivity activity;

   public ListFileRefreshRunnable(ListFileActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public final void run()
   {
      ListFileActivity.startProgressUpdates(this.activity);
   }
}
