/*
 * Click handler on the main screen that opens the recording quality dialog through
 * MainActivity.showQualityDialog.
 */
package unnamed;

import android.view.View;

import com.welbevex.media.voice.recorder.pro.MainActivity;

public final class QualityClickListener implements View.OnClickListener{
    private MainActivity activity;
    public QualityClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View arg0) {
        MainActivity.showQualityDialog(activity);
    }
}
