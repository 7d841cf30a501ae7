/*
 * Closes the delete-confirmation dialog it was built with, leaving the file untouched.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

final class CancelDialogClickListener implements View.OnClickListener{
    private Dialog dialog;

    CancelDialogClickListener(DeleteFileClickListener owner, Dialog d) {
            dialog = d;
    }

    @Override
    public final void onClick(View v) {
            dialog.dismiss();
    }
}
