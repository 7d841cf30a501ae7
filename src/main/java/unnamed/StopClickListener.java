package unnamed;

import android.view.View;

import com.welbevex.media.voice.recorder.pro.ListFileActivity;

public final class StopClickListener implements View.OnClickListener {
    private ListFileActivity listActivity;
    public StopClickListener(ListFileActivity activity) {
        this.listActivity = activity;
    }

    @Override
    public void onClick(View view) {
        // The player may not exist yet. Stop is called only while it is playing.
        if (listActivity.player != null) {
            if (listActivity.player.isPlaying())
                listActivity.player.stop();
        }
    }
}
