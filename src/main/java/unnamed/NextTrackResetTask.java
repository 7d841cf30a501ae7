package unnamed;

import android.view.View;

import com.welbevex.media.voice.recorder.pro.FilePlayActivity;

/**
 * Re-enables both buttons after the delay and restores the first button's full opacity.
 */
final class NextTrackResetTask implements Runnable {
    private NextTrackListener owner;
    private View view;


    NextTrackResetTask(NextTrackListener listener,View view) {
        this.owner = listener;
        this.view = view;
    }

    @Override
    public final void run() {
        FilePlayActivity.getFirstButton(this.owner.activity).setEnabled(true);
        FilePlayActivity.getFirstButton(this.owner.activity).setAlpha(1.0f);
        this.view.setEnabled(true);
    }
}
