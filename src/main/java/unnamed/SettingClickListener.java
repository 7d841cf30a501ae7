package unnamed;

import android.content.Intent;
import android.view.View;

import com.welbevex.media.voice.recorder.pro.MainActivity;
import com.welbevex.media.voice.recorder.pro.SettingActivity;

/**
 * Opens SettingActivity from the record screen's settings tab. No result is needed: the record
 * screen reads the settings again in onResume.
 */
public final class SettingClickListener implements View.OnClickListener
{
   private MainActivity activity;

   public SettingClickListener(MainActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view)
   {
      Intent intent = new Intent(MainActivity.getContextOf(this.activity), SettingActivity.class);
      this.activity.startActivity(intent);
   }
}
