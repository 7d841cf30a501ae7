/*
 * Closes whichever dialog the button belongs to, for any button index.
 */
package unnamed;

import android.content.DialogInterface;

final class HelpDialogDismissListener implements DialogInterface.OnClickListener {
    @Override public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
