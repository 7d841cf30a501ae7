package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Same behaviour as CloseDialogClickListener; used for the remove-file dialog's close button.
 */
final class DismissDialogClickListener4 implements View.OnClickListener {
	private Dialog dialog;
	
	DismissDialogClickListener4(Dialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
