/*
 * Radio group listener that stores the sample rate matching the checked button and forces mono
 * channel input. It then refreshes the storage info and quality labels.
 */
package unnamed;

import android.media.AudioFormat;
import android.widget.RadioGroup;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.welbevex.media.voice.recorder.pro.MainActivity;
import com.welbevex.media.voice.recorder.pro.R;

public final class SampleRateListener implements RadioGroup.OnCheckedChangeListener
{
   private MainActivity activity;

   public SampleRateListener(MainActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public final void onCheckedChanged(RadioGroup group, int checkedId)
   {
      // The checks are separate ifs, but resource ids are unique, so at most one matches. An
      // unknown id stores no rate yet still runs the steps below.
      if(checkedId == R.id.rad_button_frame_rate_11kHz)
      {
         SoundRecorderPreferenceActivity.setSampleRate(MainActivity.getContextOf(this.activity), 11025);
      }

      if(checkedId == R.id.rad_button_frame_rate_16kHz)
      {
         SoundRecorderPreferenceActivity.setSampleRate(MainActivity.getContextOf(this.activity), 16000);
      }

      if(checkedId == R.id.rad_button_frame_rate_22kHz)
      {
         SoundRecorderPreferenceActivity.setSampleRate(MainActivity.getContextOf(this.activity), 22050);
      }

      if(checkedId == R.id.rad_button_frame_rate_44kHz)
      {
         SoundRecorderPreferenceActivity.setSampleRate(MainActivity.getContextOf(this.activity), 44100);
      }

      // Mono is written on every change, whichever button was picked, so the stored channel
      // setting is reset each time.
      SoundRecorderPreferenceActivity.setChanelConfig(MainActivity.getContextOf(this.activity), AudioFormat.CHANNEL_IN_MONO);
      // The refresh calls come after both writes, so they read the new rate and channel setting.
      MainActivity.updateStorageInfoFromUi(this.activity);
      MainActivity.refreshQualityLabelsFromUi(this.activity);
   }
}
