package unnamed;

import android.view.View;

import com.welbevex.media.voice.recorder.pro.MainActivity;

/**
 * The gift button: shows the gift interstitial once it has loaded.
 */
public final class GiftClickListener implements View.OnClickListener {
    private MainActivity activity;

    public GiftClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.giftInterstitialAd != null && activity.giftInterstitialAd.isLoaded()) {
            activity.giftInterstitialAd.show();
        }
    }
}
