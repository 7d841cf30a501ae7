/*
 * Back button handler that finishes the ringtone editor activity, leaving any save or cleanup to
 * the activity itself.
 */
package unnamed;

import android.view.View;

import com.welbevex.media.voice.recorder.pro.ringdroid.RingtoneEditActivity;

public final class EditorBackClickListener implements View.OnClickListener {
    private RingtoneEditActivity activity;

    public EditorBackClickListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override public final void onClick(View v) {
        activity.finish();
    }
}
