/*
 * Back button of the recording list: a click calls the activity's onBackPressed, the same as the
 * system back key.
 */
package unnamed;

import android.view.View;

import com.welbevex.media.voice.recorder.pro.ListFileActivity;

public final class ListBackListener implements View.OnClickListener {
    private ListFileActivity activity;

    public ListBackListener(ListFileActivity activity) {
        this.activity=activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
