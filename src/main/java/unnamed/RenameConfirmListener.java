package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.android.misoundrecorder.UtilsFun;
import com.welbevex.media.voice.recorder.pro.ListFileActivity;
import com.welbevex.media.voice.recorder.pro.R;

import java.io.File;

/**
 * OK of the list's rename dialog. The new name stays in the same folder and keeps the extension.
 * An empty or unusable name, or one another file already has, is refused with a warning. After a
 * rename the media index hears of the old and new paths, the recorder is pointed at the new path
 * if it was its last file, and the list is reloaded with the playing row still selected.
 */
public final class RenameConfirmListener implements View.OnClickListener {
    private ListFileActivity activity;
    private String fileName;
    private EditText nameEdit;
    private String folderPath;
    private String extension;
    private String oldPath;
    private boolean isCurrentRecording;
    private Dialog dialog;

    public RenameConfirmListener(ListFileActivity activity, String fileName, EditText nameEdit,
                                 String folderPath, String extension, String oldPath,
                                 boolean isCurrentRecording, Dialog dialog) {
        this.activity = activity;
        this.fileName = fileName;
        this.nameEdit = nameEdit;
        this.folderPath = folderPath;
        this.extension = extension;
        this.oldPath = oldPath;
        this.isCurrentRecording = isCurrentRecording;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(this.nameEdit.getWindowToken(), 0);
        String newName = UtilsFun.cutSpaceCharFirst(this.nameEdit.getText().toString());
        String newFileName = newName + this.extension;
        String newPath = this.folderPath + "/" + newFileName;
        if (UtilsFun.isInvalidFileName(newName)) {
            ListFileActivity.showWarning(this.activity, this.activity.getString(R.string.can_not_rename));
        } else if (newFileName.equals(this.fileName)) {
            // Unchanged name: nothing to do.
        } else if (new File(newPath).exists()) {
            ListFileActivity.showWarning(this.activity, this.activity.getString(R.string.title_warning_file_exist));
        } else if (!AppUtils.renameFile(this.folderPath, this.fileName, newFileName)) {
            ListFileActivity.showWarning(this.activity, this.activity.getString(R.string.error_file_was_not_be_rename));
        } else {
            UtilsFun.sendBroadcastFile(this.activity, this.oldPath);
            UtilsFun.sendBroadcastFile(this.activity, newPath);
            if (this.isCurrentRecording) {
                ListFileActivity.broadcastFilePath(this.activity, newPath);
            }
            if (this.oldPath.equals(ListFileActivity.getCurrentFilePath(this.activity))) {
                this.activity.currentFilePath = newPath;
            }
            boolean hasSelection = RecordingListAdapter.getSelectedPosition() != -1;
            this.activity.adapter.reloadFiles();
            this.activity.sortAdapter(SoundRecorderPreferenceActivity.getSortType(this.activity));
            // Rows moved, so the selected (playing) row is found again by its path.
            if (hasSelection) {
                RecordingListAdapter.setSelectedPosition(RecordingListAdapter.indexOfPath(ListFileActivity.getCurrentFilePath(this.activity)));
            }
            this.activity.adapter.notifyDataSetChanged();
        }
        this.dialog.dismiss();
    }
}
