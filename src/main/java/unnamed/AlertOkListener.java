/*
 * Closes the activity's warningDialog through the reference kept from construction, ignoring which
 * dialog and button the click reports.
 */
package unnamed;

import android.content.DialogInterface;

import com.welbevex.media.voice.recorder.pro.ListFileActivity;

/**
 * OK of the list's warning dialog: closes it.
 */
public final class AlertOkListener implements DialogInterface.OnClickListener {
    private ListFileActivity activity;

    public AlertOkListener(ListFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The activity's warningDialog field must be non-null when OK is pressed.
        this.activity.warningDialog.dismiss();
    }
}
