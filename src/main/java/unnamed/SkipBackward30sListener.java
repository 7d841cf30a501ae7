/*
 * Moves player-screen playback back by 30000 through seekBy. The false argument marks the backward
 * direction, as in the other backward skips.
 */
package unnamed;

import android.view.View;

import com.welbevex.media.voice.recorder.pro.FilePlayActivity;

public final class SkipBackward30sListener implements View.OnClickListener {
    private FilePlayActivity activity;

    public SkipBackward30sListener(FilePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        FilePlayActivity.seekBy(activity, 30000, false);
    }

}
