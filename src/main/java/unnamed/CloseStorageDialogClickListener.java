/*
 * Click listener that only dismisses the dialog handed to its constructor and changes no other
 * state.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.welbevex.media.voice.recorder.pro.MainActivity;

public final class CloseStorageDialogClickListener implements View.OnClickListener
{
   private Dialog dialog;

   public CloseStorageDialogClickListener(MainActivity activity, Dialog dialog)
   {
      super();

      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view)
   {
      this.dialog.dismiss();
   }
}
