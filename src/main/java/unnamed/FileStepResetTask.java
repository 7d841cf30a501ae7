package unnamed;

import android.view.View;

/**
 * Re-enables both buttons after the delay and restores the other button's full opacity.
 */
final class FileStepResetTask implements Runnable {
    private FileStepClickListener owner;
    private View view;


    FileStepResetTask(FileStepClickListener listener,View view) {
        this.owner = listener;
        this.view = view;
    }

    @Override
    public final void run() {
        this.owner.otherButton().setEnabled(true);
        this.owner.otherButton().setAlpha(1.0f);
        this.view.setEnabled(true);
    }
}
