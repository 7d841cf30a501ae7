/*
 * Dialog button handler that calls finish on the editor activity, which closes it; which button
 * was pressed is ignored.
 */
package unnamed;

import android.content.DialogInterface;

import com.welbevex.media.voice.recorder.pro.ringdroid.RingtoneEditActivity;

public final class ExitDialogOkListener implements DialogInterface.OnClickListener {

    private RingtoneEditActivity activity;

    public ExitDialogOkListener(RingtoneEditActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();

    }
}
