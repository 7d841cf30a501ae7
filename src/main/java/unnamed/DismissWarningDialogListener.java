/*
 * Closes the player's warning dialog when a dialog button is pressed. The dialog is fetched from
 * FilePlayActivity.getWarningDialog, not taken from the dialog argument, and the button index is
 * not used.
 */
package unnamed;

import android.content.DialogInterface;

import com.welbevex.media.voice.recorder.pro.FilePlayActivity;

public final class DismissWarningDialogListener implements DialogInterface.OnClickListener{
	// Outer instance
	private FilePlayActivity activity;
	
	public DismissWarningDialogListener(FilePlayActivity playerActivity) {
		activity = playerActivity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		FilePlayActivity.getWarningDialog(activity).dismiss();
	}

}
