package unnamed;

import android.content.Intent;
import android.view.View;

import com.welbevex.media.voice.recorder.pro.ListFileActivity;
import com.welbevex.media.voice.recorder.pro.MainActivity;

/**
 * The list tab: shows the interstitial when one is loaded (its close listener then opens the
 * list), otherwise opens the list at once.
 */
public final class FileListClickListener implements View.OnClickListener {
    private MainActivity activity;

    public FileListClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.interstitialAd != null && activity.interstitialAd.isLoaded()) {
            activity.interstitialAd.show();
        } else {
            activity.startActivity(new Intent(MainActivity.getContextOf(activity), ListFileActivity.class));
        }
    }
}
