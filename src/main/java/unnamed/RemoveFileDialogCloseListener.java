/*
 * Click listener that closes the remove-file notification dialog it was created with.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

final class RemoveFileDialogCloseListener implements View.OnClickListener {
	private Dialog dialog;
	
	RemoveFileDialogCloseListener(Dialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
