package unnamed;

import android.view.View;

import com.welbevex.media.voice.recorder.pro.FilePlayActivity;

/**
 * A long press on either seek button opens the fine-seek panel.
 */
public final class SeekLongClickListener implements View.OnLongClickListener {
    private FilePlayActivity activity;

    public SeekLongClickListener(FilePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {
        FilePlayActivity.applyControlsVisibleState(activity, true);
        return true;
    }
}
