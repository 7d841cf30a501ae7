/*
 * Shows the gift button once its ad has loaded. When that ad is closed, it hands back to
 * MainActivity to set up the gift ad again.
 */
package unnamed;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.welbevex.media.voice.recorder.pro.MainActivity;

public final class GiftAdListener extends AdListener {
    private MainActivity activity;

    public GiftAdListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onAdLoaded() {
        // The null check keeps a load that arrives before the button exists from throwing.
        if (this.activity.giftButton != null) {
            this.activity.giftButton.setVisibility(View.VISIBLE);
        }
        super.onAdLoaded();
    }

    @Override
    public final void onAdClosed() {
        MainActivity.setupGiftAdFromUi(this.activity);
    }
}
