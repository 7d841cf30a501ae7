/*
 * Click handler in the audio editor that opens a guide dialog bound to the editor activity.
 */
package unnamed;

import android.view.View;

import com.welbevex.media.voice.recorder.pro.ringdroid.RingtoneEditActivity;

/**
 * Every click builds a new GuideDialog, passing true unchanged.
 */
public final class ShowGuideListener implements View.OnClickListener {

    private RingtoneEditActivity activity;

    public ShowGuideListener(RingtoneEditActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // No reference to the dialog is kept, so earlier dialogs are never reused.
        new GuideDialog(this.activity, true).show();

    }
}
