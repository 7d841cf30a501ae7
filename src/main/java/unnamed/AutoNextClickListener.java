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
        if (SoundRecorderPreferenceActivity.isAutoNext(FilePlayActivity.getPlayerActivity(activity))) {
        	SoundRecorderPreferenceActivity.setAutoNext(FilePlayActivity.getPlayerActivity(activity), false);
        	FilePlayActivity.getAutoNextButton(activity).setImageResource(R.drawable.ic_auto_next_dis);
        	final CharSequence autoNextOffText = activity.getResources().getString(R.string.auto_next_off);
            Toast.makeText(FilePlayActivity.getPlayerActivity(activity), autoNextOffText, Toast.LENGTH_SHORT).show();
        }
        else {
        	SoundRecorderPreferenceActivity.setAutoNext(FilePlayActivity.getPlayerActivity(activity), true);
        	FilePlayActivity.getAutoNextButton(activity).setImageResource(R.drawable.ic_auto_next_ena);
        	final CharSequence autoNextOnText = activity.getResources().getString(R.string.auto_next_on);
            Toast.makeText(FilePlayActivity.getPlayerActivity(activity), autoNextOnText, Toast.LENGTH_SHORT).show();
        }
    }
}
