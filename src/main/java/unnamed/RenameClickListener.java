/*
 * Confirms the rename dialog. It takes the edited name and asks UtilsFun.renameFileUtils to rename
 * oldName to it inside folderPath, showing a warning dialog if that reports failure. On success it
 * broadcasts both the old and new paths, and it rebuilds and re-sorts the list screen's adapter
 * when that screen is alive. It then moves the player's current index, current path, file name,
 * title and pager to the new file. Either way the keyboard is hidden and the dialog is closed.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.android.misoundrecorder.UtilsFun;
import com.welbevex.media.voice.recorder.pro.FilePlayActivity;
import com.welbevex.media.voice.recorder.pro.ListFileActivity;
import com.welbevex.media.voice.recorder.pro.R;
import com.welbevex.media.voice.recorder.pro.mediaplayer.ServiceMediaPlayer;

public final class RenameClickListener implements View.OnClickListener{
	// Outer instance
	private FilePlayActivity activity;
	private String extension;
  	private String folderPath;
  	private String oldName;
  	private String oldPath;
  	
	public RenameClickListener(FilePlayActivity playerActivity, String oldName, String folderPath, String extension, String oldPath) {
		activity = playerActivity;
		this.oldName = oldName;
		this.folderPath = folderPath;
		this.extension = extension;
		this.oldPath = oldPath;
	}
	
	@Override
	public final void onClick(View v) {
		String newName = FilePlayActivity.getFileNameEdit(activity).getText().toString();
		newName = UtilsFun.cutSpaceCharFirst(newName);
		
		if (!UtilsFun.renameFileUtils(FilePlayActivity.getPlayerActivity(activity), null, folderPath, oldName, newName, extension)) {
			final String message = activity.getResources().getString(R.string.error_file_was_not_be_rename);
			 FilePlayActivity.showWarningDialog(activity, message);
		} 
		else {
			// The extension is appended as given: for example, folder /sdcard/rec, name memo and
			// extension .wav give /sdcard/rec/memo.wav.
			final String newPath = folderPath + "/" + newName + extension;
			// send broadcast to update file manager
			UtilsFun.sendBroadcastFile(FilePlayActivity.getPlayerActivity(activity), oldPath);
			// Both the vanished old path and the new path are announced, one call each.
			UtilsFun.sendBroadcastFile(FilePlayActivity.getPlayerActivity(activity), newPath);
			// update list file
			if((ListFileActivity.getInstance() != null) && (ListFileActivity.getInstance().adapter != null)) {
				ListFileActivity.getInstance().adapter.reloadFiles();
			 	ListFileActivity.getInstance().sortAdapter(SoundRecorderPreferenceActivity.getSortType(activity));
			 	ListFileActivity.getInstance().adapter.notifyDataSetChanged();
				// The index is looked up only after the reload and sort, so it points into the
				// list as it is now ordered.
				FilePlayActivity.setCurrentIndex(activity, RecordingListAdapter.indexOfPath(newPath));
				// the index belongs to the reloaded list, so the player navigates that list (single-file mode has none)
				if (FilePlayActivity.getFileInfoList(activity) != null) FilePlayActivity.getFileInfoList(activity).files = RecordingListAdapter.fileList;
			//get position selection when rename audio if activity list file is existed
			 	if (PlaybackFlag.isEnabled()) {
				// The list highlight follows the new index only while PlaybackFlag is enabled.
				RecordingListAdapter.setSelectedPosition(FilePlayActivity.getCurrentIndex(activity));
			 	}
			}
			// update value FilePlayActivity
			FilePlayActivity.currentPath = newPath;
			// change file name
			FilePlayActivity.setFileName(activity, newName + extension);
			// update title
			FilePlayActivity.getTitleText(activity).setText(FilePlayActivity.getFileName(activity));
			FilePlayActivity.refreshPager(activity);
		}
		InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(FilePlayActivity.getFileNameEdit(activity).getWindowToken(), 0);
        // Runs on success and failure alike, after any warning dialog has been shown.
        FilePlayActivity.getRenameDialog(activity).dismiss();
	}
}
