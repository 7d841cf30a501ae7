package unnamed;

import com.google.android.gms.ads.AdListener;
import com.welbevex.media.voice.recorder.pro.MainActivity;

public final class AdLoadedShowViewListener extends AdListener {
    private MainActivity activity;

    public AdLoadedShowViewListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onAdLoaded() {
        // The gift button stays hidden until an ad is ready. It may be absent, hence the null
        // check.
        if (this.activity.giftButton != null) {
            this.activity.giftButton.setVisibility(0);
        }
        super.onAdLoaded();
    }

    @Override
    public final void onAdClosed() {
        MainActivity.setupGiftAdFromUi(this.activity);
    }
}
