/*
 * Dismisses whichever dialog reports the click, whatever button it was; the activity passed in is
 * not stored.
 */
package unnamed;

import android.content.DialogInterface;

import com.welbevex.media.voice.recorder.pro.FilePlayActivity;

/**
 * Dismisses the dialog when clicked.
 */
public final class DismissDialogListener implements
		android.content.DialogInterface.OnClickListener {
	public DismissDialogListener(FilePlayActivity playerActivity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
