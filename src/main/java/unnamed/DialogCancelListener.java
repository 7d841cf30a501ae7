/*
 * Click handler that closes the dialog passed to its constructor and does nothing else.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.welbevex.media.voice.recorder.pro.ListFileActivity;

public final class DialogCancelListener implements View.OnClickListener {
    private Dialog dialog;

    public DialogCancelListener(ListFileActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
