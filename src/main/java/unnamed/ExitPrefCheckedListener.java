/*
 * Checkbox listener that saves the checked state as a boolean in a private shared-preferences file
 * each time it changes.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.welbevex.media.voice.recorder.pro.MainActivity;

public final class ExitPrefCheckedListener implements CompoundButton.OnCheckedChangeListener
{
   private MainActivity activity;

   public ExitPrefCheckedListener(MainActivity activity)
   {
      super();
      this.activity = activity;
   }

   @Override
   public final void onCheckedChanged(CompoundButton button, boolean isChecked)
   {
      SharedPreferences.Editor editor = this.activity.getSharedPreferences("EXIT_APP_PREF_call_recorder", Context.MODE_PRIVATE).edit();
      editor.putBoolean("EXIT_APP_SEL_call_recorder", isChecked);
      // apply writes to disk asynchronously, so the UI thread does not wait, and reads of this key
      // in the same process see the new value at once.
      editor.apply();
   }
}
