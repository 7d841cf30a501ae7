/*
 * Handles the confirm button of the rename dialog for a saved recording. The typed name is
 * cleaned, checked and given the stored extension. An unchanged name only rebroadcasts the old
 * path, while a free new name is renamed inside folderPath. On success, both recorder services get
 * the new path, the old and new paths are broadcast, and the stored prefix count drops by one but
 * not below zero. A taken or invalid name leaves the dialog open; every other outcome dismisses
 * it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.android.misoundrecorder.RecorderService;
import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.android.misoundrecorder.UtilsFun;
import com.welbevex.media.voice.recorder.pro.MainActivity;
import com.welbevex.media.voice.recorder.pro.R;
import com.welbevex.media.voice.recorder.pro.wav.WAVRecordService;

import java.io.File;

public final class RenameRecordingClickListener implements View.OnClickListener {
    private EditText editText;
    private MainActivity activity;
    /**
     * Suffix appended to the typed name before it is compared or renamed.
     */
    private String extension;
    /**
     * Path that is broadcast when the name is kept, and again before the new path after a
     * successful rename.
     */
    private String originalPath;
    private Dialog dialog;
    /**
     * Directory of the recording. It is joined with "/" and the new name to build the target path.
     */
    private String folderPath;

    public RenameRecordingClickListener(MainActivity mainActivity, EditText inputText, String ext, String path, Dialog dialog, String folderPath) {
        this.activity = mainActivity;
        editText = inputText;
        extension = ext;
        originalPath = path;
        this.dialog = dialog;
        this.folderPath = folderPath;
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden before any branch, so it closes even when the dialog stays open.
        InputMethodManager inputMethodManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                editText.getWindowToken(), 0);
        // The current name is compared only after the extension is appended, so both sides include
        // the suffix.
        String oldname = MainActivity.getFileName(activity);
        String newName = UtilsFun.cutSpaceCharFirst(editText
                .getText().toString());
        // A name that UtilsFun.isInvalidFileName reports as true is rejected. The dialog stays
        // open for another try.
        if (UtilsFun.isInvalidFileName(newName)) {
            Toast.makeText(
                    MainActivity.getContextOf(activity),
                    activity.getResources().getString(
                            R.string.can_not_rename),
                    Toast.LENGTH_SHORT).show();
        } else {
            // For example, typed "memo" with extension ".wav" becomes "memo.wav". If the current
            // name is also "memo.wav", the unchanged branch runs.
            newName = newName + extension;
            if (newName.equals(oldname)) {

                UtilsFun.sendBroadcastFile(
                        MainActivity
                                .getContextOf(activity),
                        originalPath);
                Toast.makeText(
                        MainActivity
                                .getContextOf(activity),
                        activity.getString(R.string.file)
                                + " "
                                + oldname
                                + " "
                                + activity.getString(R.string.file_was_saved),
                        Toast.LENGTH_SHORT).show();
                dialog.dismiss();

            } else {
                // The slash lets folderPath + newName form a path, e.g. "/x/rec" + "/memo.wav".
                // The same slash-prefixed name is passed to AppUtils.renameFile.
                newName = "/" + newName;

                File file = new File(folderPath
                        + newName);
                // An existing target is not overwritten. A warning is shown and the dialog stays
                // open for another name.
                if (file.exists()) {

                    String title = activity
                            .getString(R.string.title_warning);
                    String message = activity
                            .getString(R.string.title_warning_file_exist);
                    MainActivity.showAlertDialogFor(
                            activity, title, message);
                } else {

                    boolean renameSuccess = AppUtils.renameFile(folderPath, oldname, newName);

                    if (renameSuccess) {
                        String outPutFile = folderPath + newName;
                        // The old path is broadcast first. Then both services are given the new
                        // full path, and the new path is broadcast, so both locations are
                        // announced.
                        UtilsFun.sendBroadcastFile(
                                MainActivity
                                        .getContextOf(activity),
                                originalPath);
                        RecorderService
                                .setFilePath(outPutFile);
                        WAVRecordService
                                .setOutputPath(outPutFile);
                        UtilsFun.sendBroadcastFile(
                                MainActivity
                                        .getContextOf(activity),
                                outPutFile);
                        Toast.makeText(
                                activity,
                                activity.getString(R.string.file)
                                        + " "
                                        + outPutFile
                                        + " "
                                        + activity.getString(R.string.file_was_saved),
                                Toast.LENGTH_SHORT).show();
                        // After a successful rename, the stored prefix count drops by one and is
                        // clamped. For example, a count of 0 gives -1, which is stored as 0.
                        int countFile = SoundRecorderPreferenceActivity.getCountPrefixFile(MainActivity.getContextOf(activity));
                        countFile = countFile - 1;
                        if (countFile < 0) {
                            countFile = 0;
                        }
                        SoundRecorderPreferenceActivity.setCountPrefixFile(MainActivity.getContextOf(activity), countFile);
                    } else {
                        String title = MainActivity
                                .getContextOf(activity)
                                .getString(
                                        R.string.title_warning);
                        String message = MainActivity
                                .getContextOf(activity)
                                .getString(
                                        R.string.cannot_rename);
                        MainActivity.showAlertDialogFor(
                                activity, title, message);
                    }
                    // Reached after both a successful and a failed rename, so a failure shows its
                    // warning after the dialog has closed.
                    dialog.dismiss();
                }
            }
        }
    }
}
