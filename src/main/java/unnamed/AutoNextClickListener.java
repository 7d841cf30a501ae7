/*
 * Toggles the stored auto-next playback preference on each click and then shows the new state. The
 * button switches to the enabled or disabled icon, and a short toast names the setting. The
 * preference is read and written through SoundRecorderPreferenceActivity, using the context that
 * FilePlayActivity.getPlayerActivity returns for the held activity.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.welbevex.media.voice.recorder.pro.FilePlayActivity;
import com.welbevex.media.voice.recorder.pro.R;

public final class AutoNextClickListener implements View.OnClickListener{
	// Outer instance
	private FilePlayActivity activity;

    public AutoNextClickListener(FilePlayActivity playerActivity) {
    	activity = playerActivity;
    }

	@Override
    public final void onClick(View v) {
        // The current value is read first, so each click flips it: true becomes false and false
        // becomes true.
        if (SoundRecorderPreferenceActivity.isAutoNext(FilePlayActivity.getPlayerActivity(activity))) {
        	SoundRecorderPreferenceActivity.setAutoNext(FilePlayActivity.getPlayerActivity(activity), false);
        	FilePlayActivity.getAutoNextButton(activity).setImageResource(R.drawable.ic_auto_next_dis);
            Toast.makeText(FilePlayActivity.getPlayerActivity(activity), activity.getResources().getString(R.string.auto_next_off), Toast.LENGTH_SHORT).show();
        }
        else {
        	SoundRecorderPreferenceActivity.setAutoNext(FilePlayActivity.getPlayerActivity(activity), true);
        	FilePlayActivity.getAutoNextButton(activity).setImageResource(R.drawable.ic_auto_next_ena);
            Toast.makeText(FilePlayActivity.getPlayerActivity(activity), activity.getResources().getString(R.string.auto_next_on), Toast.LENGTH_SHORT).show();
        }
    }
}
