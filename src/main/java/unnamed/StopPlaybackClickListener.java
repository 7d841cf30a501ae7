/*
 * Stop button handler: marks the player paused, clears PlaybackFlag and halts playback through the
 * activity. It then resets the UI to the start state with the play icon, progress 0, elapsed time
 * 00:00 and the pager selection reset.
 */
package unnamed;

import android.view.View;

import com.welbevex.media.voice.recorder.pro.FilePlayActivity;
import com.welbevex.media.voice.recorder.pro.R;

public final class StopPlaybackClickListener implements View.OnClickListener{
	// Outer instance
	private FilePlayActivity activity;
	
    public StopPlaybackClickListener(FilePlayActivity playerActivity) {
    	activity = playerActivity;
    }
    
    @Override
    public final void onClick(View v) {
            FilePlayActivity.setPaused(activity, true);
            PlaybackFlag.setEnabled(false);
            FilePlayActivity.haltPlayback(activity);
            FilePlayActivity.getPlayPauseButton(activity).setImageResource(R.drawable.btn_play);
            FilePlayActivity.getProgressSeekBar(activity).setProgress(0);
            FilePlayActivity.getElapseTimeText(activity).setText("00:00");
        	FilePlayActivity.resetPagerSelection(activity);
    }
}
