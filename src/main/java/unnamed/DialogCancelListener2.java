package unnamed;

import android.content.DialogInterface;

import com.welbevex.media.voice.recorder.pro.MainActivity;

/**
 * Cancels rather than dismisses, so any cancel listener set on the dialog also runs.
 */
public final class DialogCancelListener2 implements DialogInterface.OnClickListener
{
   public DialogCancelListener2(MainActivity activity)
   {
      super();
   }

   @Override
   public final void onClick(DialogInterface dialog, int which)
   {
      dialog.cancel();
   }
}
