package unnamed;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.welbevex.media.voice.recorder.pro.ListFileActivity;

/**
 * The list's gift button shows once the gift ad has loaded; after the ad is closed a fresh one is
 * requested, which hides the button again until it loads.
 */
public final class GiftInterstitialListener extends AdListener {
    private ListFileActivity activity;

    public GiftInterstitialListener(ListFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        if (this.activity.giftButton != null) {
            this.activity.giftButton.setVisibility(View.VISIBLE);
        }
        super.onAdLoaded();
    }

    @Override
    public void onAdClosed() {
        ListFileActivity.reloadGiftInterstitial(this.activity);
    }
}
