/*
 * Cancel action for the rename dialog: hides the soft keyboard using the window token of the
 * activity's file-name edit field, then dismisses the rename dialog.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.welbevex.media.voice.recorder.pro.FilePlayActivity;

public final class DismissKeyboardClickListener implements View.OnClickListener{
	// Outer instance
	private FilePlayActivity activity;
	
	public DismissKeyboardClickListener(FilePlayActivity playerActivity) {
		activity = playerActivity;
	}
	
	@Override
	public final void onClick(View v) {
		InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Flags of 0 mean the HIDE_IMPLICIT_ONLY restriction is not applied.
        inputMethodManager.hideSoftInputFromWindow(FilePlayActivity.getFileNameEdit(activity).getWindowToken(), 0);
        FilePlayActivity.getRenameDialog(activity).dismiss();
	}
}
