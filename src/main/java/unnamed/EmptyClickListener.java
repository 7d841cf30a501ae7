/*
 * Click listener that keeps no state and does nothing when clicked.
 */
package unnamed;

import android.view.View;

import com.welbevex.media.voice.recorder.pro.InfoActivity;

public final class EmptyClickListener implements View.OnClickListener {
    public EmptyClickListener(InfoActivity activity) {
        // do nothing
    }

    @Override
    public void onClick(View view) {
        // do nothing
    }
}
