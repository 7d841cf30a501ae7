/*
 * Hides the player's controls panel on click by passing false to
 * FilePlayActivity.applyControlsVisibleState; the clicked view is not used.
 */
package unnamed;

import android.view.View;

import com.welbevex.media.voice.recorder.pro.FilePlayActivity;

/**
 * Closes the fine-seek panel.
 */
public final class CloseClickListener implements View.OnClickListener {
    private FilePlayActivity activity;

    public CloseClickListener(FilePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        FilePlayActivity.applyControlsVisibleState(activity, false);
    }
}
