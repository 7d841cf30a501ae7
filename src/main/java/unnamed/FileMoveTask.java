package unnamed;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.android.misoundrecorder.RecorderService;
import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.android.misoundrecorder.UtilsFun;
import com.welbevex.media.voice.recorder.pro.ListFileActivity;
import com.welbevex.media.voice.recorder.pro.R;

import java.io.IOException;

/**
 * Moves the activity's source file to the external card folder off the UI thread, then reloads
 * the list and reports the outcome in a dialog.
 */
public final class FileMoveTask extends AsyncTask {
    private ListFileActivity activity;

    private FileMoveTask(ListFileActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs on a background thread. The result is the destination path as a String.
     */
    @Override
    protected final Object doInBackground(Object[] params) {
        return moveFile();
    }

    @Override
    protected final void onPostExecute(Object result) {
        String str = (String) result;
        // reload files
        activity.adapter.reloadFiles();
        // refresh sort icon
        ListFileActivity.applySortType(activity, SoundRecorderPreferenceActivity.getSortType(ListFileActivity.getContext(activity)));
        // update adapter
        activity.adapter.notifyDataSetChanged();

        // The dialog may never have been created or may already be closed, so it is dismissed only
        // while showing.
        if (ListFileActivity.getProgressDialog(activity) != null && ListFileActivity.getProgressDialog(activity).isShowing()) {
            ListFileActivity.getProgressDialog(activity).dismiss();
        }
        // if the copy succeed
        if (ListFileActivity.isCopySuccess(activity)) {
            // show file location string
            str = activity.getResources().getString(R.string.new_path) + " " + str;
            // show dialog
            AppUtils.createRemoveFileDialog(ListFileActivity.getContext(activity), str);
        } else {
            // if destination file is existed, show warning
            String title = activity.getString(R.string.title_warning);
            String message = activity.getString(R.string.title_warning_file_exist);
            UtilsFun.dialogWarning(ListFileActivity.getContext(activity), title, message);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // The dialog is created once and kept on the activity, so later copies reuse it.
        if (ListFileActivity.getProgressDialog(activity) == null) {
            ListFileActivity.setProgressDialog(activity, new ProgressDialog(ListFileActivity.getContext(activity)));
        }
        // show progress dialog
        ListFileActivity.getProgressDialog(activity).show();
    }

    // moves the source file into the external SD card folder and returns the destination path
    private String moveFile() {
        // build destination path
        String str = RecorderService.pathExtSDCard + "/" + ListFileActivity.getFilePath(activity).substring(ListFileActivity.getFilePath(activity).lastIndexOf("/") + 1);
        ListFileActivity.setCopySuccess(activity, false);
        try {
            // move file
            ListFileActivity.setCopySuccess(activity, AppUtils.moveFile(ListFileActivity.getFilePath(activity), str));
        } catch (IOException ignored) {
        }

        // Returned even if the copy failed. An IOException leaves the success flag false. For
        // example, ".../Rec/a.amr" gives pathExtSDCard + "/a.amr", and a source with no "/" is
        // used whole.
        return str;
    }

    /**
     * The byte argument is ignored. This constructor only exposes the private one within the
     * package.
     */
    FileMoveTask(ListFileActivity activity, byte marker) {
        this(activity);
    }
}
