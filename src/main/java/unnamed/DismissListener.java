package unnamed;

import android.content.DialogInterface;

import com.welbevex.media.voice.recorder.pro.MainActivity;

public final class DismissListener implements DialogInterface.OnDismissListener {
    private MainActivity activity;

    public DismissListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * On dismiss, the animation image flies to the file list tab. This runs however the dialog was
     * closed.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        MainActivity.animateToFileList(activity, MainActivity.getAnimationImage(activity));
    }
}
