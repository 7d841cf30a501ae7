/*
 * Click listener that resets the save location to the default path from the preference activity,
 * then dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.welbevex.media.voice.recorder.pro.MainActivity;

public final class DefaultPathClickListener implements View.OnClickListener
{
   private MainActivity activity;
   private Dialog dialog;

   public DefaultPathClickListener(MainActivity activity, Dialog dialog)
   {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view)
   {
      // The default path is read and then written through the same activity context, so the stored
      // path becomes whatever getPathDefault returns for that context.
      SoundRecorderPreferenceActivity.setChangSavePath(MainActivity.getContextOf(this.activity), SoundRecorderPreferenceActivity.getPathDefault(MainActivity.getContextOf(this.activity)));
      this.dialog.dismiss();
   }
}
