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
			PlaybackStatus.setEnabled(false);
			ServiceMediaPlayer.stopService(FilePlayActivity.getPlayerActivity(owner.activity));
			owner.activity.onBackPressed();
		} 
	}
}
