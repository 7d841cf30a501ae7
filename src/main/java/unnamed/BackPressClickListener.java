/*
 * Closes the info screen from a view by passing the click to the activity's onBackPressed, as the
 * back key would.
 */
package unnamed;

import android.view.View;

import com.welbevex.media.voice.recorder.pro.InfoActivity;

public final class BackPressClickListener implements View.OnClickListener {
    private InfoActivity activity;
    public BackPressClickListener(InfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
