/*
 * Click listener that dismisses the dialog passed to its constructor, used for a close button.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

final class CloseDialogClickListener implements View.OnClickListener {
	private Dialog dialog;
	
	CloseDialogClickListener(Dialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
