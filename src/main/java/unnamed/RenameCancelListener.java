/*
 * Click handler that is given the activity, the name field and the dialog when it is built, drops
 * the soft keyboard through the activity's input method service, and then closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.welbevex.media.voice.recorder.pro.ListFileActivity;

/**
 * Cancel of the list's rename dialog: hides the keyboard the dialog forced open and closes it.
 */
public final class RenameCancelListener implements View.OnClickListener {
    private ListFileActivity activity;
    private EditText nameEdit;
    private Dialog dialog;

    public RenameCancelListener(ListFileActivity activity, EditText nameEdit, Dialog dialog) {
        this.activity = activity;
        this.nameEdit = nameEdit;
        this.dialog = dialog;
    }

    /**
     * The keyboard is found by the name field's window token and hidden with flags 0; the dialog
     * is dismissed only after that call.
     */
    @Override
    public void onClick(View view) {
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(this.nameEdit.getWindowToken(), 0);
        this.dialog.dismiss();
    }
}
