/*
 * Negative-button handler that cancels the dialog and takes no other action.
 */
package unnamed;

import android.content.DialogInterface;

import com.welbevex.media.voice.recorder.pro.MainActivity;

public final class ExitDialogNoListener implements DialogInterface.OnClickListener
{
   public ExitDialogNoListener(MainActivity activity)
   {
      super();
   }

   @Override
   public final void onClick(DialogInterface dialog, int which)
   {
      dialog.cancel();
   }
}
