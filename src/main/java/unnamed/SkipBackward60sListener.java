/*
 * Moves player-screen playback back by 60000 through seekBy. The false argument marks the backward
 * direction, as in the other backward skips.
 */
package unnamed;

import android.view.View;

import com.welbevex.media.voice.recorder.pro.FilePlayActivity;

public final class SkipBackward60sListener implements View.OnClickListener {
    private FilePlayActivity activity;


    public SkipBackward60sListener(FilePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        FilePlayActivity.seekBy(activity, 60000, false);
    }

}
