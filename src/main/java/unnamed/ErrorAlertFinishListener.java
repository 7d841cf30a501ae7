/*
 * Dialog button handler that closes the editor activity by calling finish on it, whatever the
 * button index is.
 */
package unnamed;

import android.content.DialogInterface;

import com.welbevex.media.voice.recorder.pro.ringdroid.RingtoneEditActivity;

public final class ErrorAlertFinishListener implements DialogInterface.OnClickListener {

    private RingtoneEditActivity activity;

    public ErrorAlertFinishListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
