/*
 * Dialog button handler that keeps a recording under its current name. It broadcasts the file path
 * through UtilsFun.sendBroadcastFile, hides the name field's soft keyboard and closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.android.misoundrecorder.UtilsFun;
import com.welbevex.media.voice.recorder.pro.MainActivity;

public final class KeepRecordingNameClickListener implements View.OnClickListener {
    private MainActivity activity;
    private String path;
    private Dialog dialog;
    private EditText editText;
    public KeepRecordingNameClickListener(MainActivity activity, String path, EditText inputText, Dialog dialog) {
        this.activity = activity;
        this.path = path;
        this.editText = inputText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        UtilsFun.sendBroadcastFile(MainActivity.getContextOf(activity), path);
        InputMethodManager inputMethodManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token is taken from the field before dismiss detaches the dialog's window, so
        // the hide request still targets that window.
        inputMethodManager.hideSoftInputFromWindow(
                editText.getWindowToken(), 0);
        dialog.dismiss();
    }
}
