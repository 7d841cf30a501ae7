/*
 * Dialog button handler that finishes the main activity. The which argument is ignored, so every
 * button has the same effect.
 */
package unnamed;

import android.content.DialogInterface;

import com.welbevex.media.voice.recorder.pro.MainActivity;

public final class FinishClickListener implements DialogInterface.OnClickListener {
    private MainActivity activity;
    public FinishClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
