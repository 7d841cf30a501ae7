/*
 * Back button of the player screen: a click calls the activity's onBackPressed, the same as the
 * system back key.
 */
package unnamed;

import android.view.View;

import com.welbevex.media.voice.recorder.pro.FilePlayActivity;

public final class PlayerBackListener implements View.OnClickListener {
    private FilePlayActivity activity;

    public PlayerBackListener(FilePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }

}
