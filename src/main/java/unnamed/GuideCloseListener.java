/*
 * Dismisses the guide dialog when the close button is clicked.
 */
package unnamed;

import android.view.View;

final class GuideCloseListener implements View.OnClickListener {
    private GuideDialog dialog;

    GuideCloseListener(GuideDialog dialog) {
        this.dialog = dialog;
    }

    @Override public final void onClick(View v) {
        dialog.dismiss();
    }
}
