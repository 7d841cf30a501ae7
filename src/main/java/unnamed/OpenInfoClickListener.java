/*
 * Click listener that starts InfoActivity with an explicit intent built from the activity's
 * context.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.welbevex.media.voice.recorder.pro.InfoActivity;
import com.welbevex.media.voice.recorder.pro.MainActivity;

public final class OpenInfoClickListener implements View.OnClickListener
{
   private MainActivity activity;

   public OpenInfoClickListener(MainActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view)
   {
      Intent intent = new Intent(MainActivity.getContextOf(this.activity), InfoActivity.class);
      // The intent is started from the activity itself, so the new screen opens in the activity's
      // own task.
      this.activity.startActivity(intent);
   }
}
