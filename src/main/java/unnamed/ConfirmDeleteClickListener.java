package unnamed;

import android.app.Dialog;
import android.view.View;

import com.android.misoundrecorder.UtilsFun;
import com.welbevex.media.voice.recorder.pro.FilePlayActivity;
import com.welbevex.media.voice.recorder.pro.mediaplayer.ServiceMediaPlayer;

import java.io.File;

final class ConfirmDeleteClickListener implements View.OnClickListener{
    // Outer instance
	private DeleteFileClickListener owner;
	private File file;
	private Dialog dialog;

    ConfirmDeleteClickListener(DeleteFileClickListener owner, File f, Dialog d) {
    	this.owner = owner;
        file = f;
        dialog = d;
    }

	@Override
	public final void onClick(View v) {
		// Delete the file
		final boolean result = file.delete();
		dialog.dismiss();
		if (result) {
			//send Broadcast to update file manager
			UtilsFun.sendBroadcastFile(FilePlayActivity.getPlayerActivity(owner.activity), FilePlayActivity.currentPath);
			RecordingListAdapter.setSelectedPosition(-1);
			PlaybackFlag.setEnabled(false);
			ServiceMediaPlayer.stop(FilePlayActivity.getPlayerActivity(owner.activity));
			// The seek panel is closed first, so the back press leaves the screen.
			FilePlayActivity.applyControlsVisibleState(owner.activity, false);
			owner.activity.onBackPressed();
		} 
	}
}
