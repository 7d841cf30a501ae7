/*
 * A button listener that closes the given dialog on click.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.welbevex.media.voice.recorder.pro.ListFileActivity;

/**
 * Cancel of the remove-ads dialog: only closes it.
 */
public final class RemoveAdsCancelListener implements View.OnClickListener {
    /**
     * The dialog this button belongs to, fixed at construction.
     */
    private Dialog dialog;

    public RemoveAdsCancelListener(ListFileActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
