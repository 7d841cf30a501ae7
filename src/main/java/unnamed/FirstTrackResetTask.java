package unnamed;

import android.view.View;

import com.welbevex.media.voice.recorder.pro.FilePlayActivity;

/**
 * Re-enables both buttons after the delay and restores the last button's full opacity.
 */
final class FirstTrackResetTask implements Runnable {
    private FirstClickListener owner;
    private View view;

    FirstTrackResetTask(FirstClickListener listener, View view) {
        this.owner = listener;
        this.view = view;
    }

    @Override
    public final void run() {
        FilePlayActivity.getLastButton(this.owner.activity).setEnabled(true);
        FilePlayActivity.getLastButton(this.owner.activity).setAlpha(1.0f);
        this.view.setEnabled(true);
    }
}
