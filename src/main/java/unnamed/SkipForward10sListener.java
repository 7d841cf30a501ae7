package unnamed;

import android.view.View;

import com.welbevex.media.voice.recorder.pro.FilePlayActivity;

/**
 * Seeks 10 s forward, the same step as the list screen's seek buttons.
 */
public final class SkipForward10sListener implements View.OnClickListener {
    private FilePlayActivity activity;

    public SkipForward10sListener(FilePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        FilePlayActivity.seekBy(activity, 10000, true);
    }
}
