/*
 * Dialog button handler that only dismisses the dialog. The activity passed in is not kept.
 */
package unnamed;

import android.content.DialogInterface;

import com.welbevex.media.voice.recorder.pro.MainActivity;

public final class WarningOkClickListener implements DialogInterface.OnClickListener {

    public WarningOkClickListener(MainActivity mainActivity) {
        // do nothing
    }

    @Override
    public void onClick(final DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
