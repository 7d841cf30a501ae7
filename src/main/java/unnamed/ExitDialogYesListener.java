package unnamed;

import android.content.DialogInterface;

import com.welbevex.media.voice.recorder.pro.MainActivity;

/**
 * Confirms the exit, dismisses the exit dialog, then schedules the delayed back press.
 */
public final class ExitDialogYesListener implements DialogInterface.OnClickListener
{
   private MainActivity activity;

   public ExitDialogYesListener(MainActivity activity)
   {
      super();

      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which)
   {
      MainActivity.confirmExit(this.activity, true);
      MainActivity.getExitDialog(this.activity).dismiss();
      MainActivity.scheduleBackPressed(this.activity);
   }
}
