package unnamed;

import android.view.View;

import com.welbevex.media.voice.recorder.pro.ringdroid.RingtoneEditActivity;

public final class ShowSaveDialogListener implements View.OnClickListener {
    private RingtoneEditActivity activity;

    public ShowSaveDialogListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    /**
     * Delegates to RingtoneEditActivity.showSaveDialogOf for this activity; the clicked view is
     * ignored.
     */
    @Override public final void onClick(View v) {
        RingtoneEditActivity.showSaveDialogOf(activity);
    }
}
