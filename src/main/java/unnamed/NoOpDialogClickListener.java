/*
 * Dialog button listener that does nothing; the AppUtils argument is ignored.
 */
package unnamed;

import android.content.DialogInterface;

public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
	public NoOpDialogClickListener(AppUtils appUtils) {}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {}
}
