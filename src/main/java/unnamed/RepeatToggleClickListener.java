/*
 * Toggles the stored repeat-all preference on each click: the current value is read and its
 * opposite saved. The repeat button's icon and a short toast then switch to match the new state.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.welbevex.media.voice.recorder.pro.FilePlayActivity;
import com.welbevex.media.voice.recorder.pro.R;

public final class RepeatToggleClickListener implements View.OnClickListener{
	// Outer instance
	private FilePlayActivity activity;
	
    public RepeatToggleClickListener(FilePlayActivity playerActivity) {
    	activity = playerActivity;
    }

	@Override
    public final void onClick(View v) {
        // The saved preference, not the button image, decides the direction of the toggle.
        if (SoundRecorderPreferenceActivity.isRepeatAll(FilePlayActivity.getPlayerActivity(activity))) {
        	// On becomes off: the icon is set to ic_repeat_dis and the repeat_off message is
        	// shown.
        	SoundRecorderPreferenceActivity.setRepeatAll(FilePlayActivity.getPlayerActivity(activity), false);
        	FilePlayActivity.getRepeatButton(activity).setImageResource(R.drawable.ic_repeat_dis);
            Toast.makeText(FilePlayActivity.getPlayerActivity(activity), activity.getResources().getString(R.string.repeat_off), Toast.LENGTH_SHORT).show();
        } 
        else {
        	// Off becomes on: the icon is set to ic_repeat_all and the repeat_on message is shown.
        	SoundRecorderPreferenceActivity.setRepeatAll(FilePlayActivity.getPlayerActivity(activity), true);
        	FilePlayActivity.getRepeatButton(activity).setImageResource(R.drawable.ic_repeat_all);
            Toast.makeText(FilePlayActivity.getPlayerActivity(activity), activity.getResources().getString(R.string.repeat_on), Toast.LENGTH_SHORT).show();
        }
    }
}
