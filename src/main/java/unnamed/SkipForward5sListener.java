/*
 * Seek button of the playback screen that moves playback forward by 5000 ms through
 * FilePlayActivity.seekBy, half the step of the 10 s skip listeners.
 */
package unnamed;

import android.view.View;

import com.welbevex.media.voice.recorder.pro.FilePlayActivity;

public final class SkipForward5sListener implements View.OnClickListener {
    private FilePlayActivity activity;

    public SkipForward5sListener(FilePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Forward listeners pass true, backward ones pass false.
        FilePlayActivity.seekBy(activity, 5000, true);
    }
}
