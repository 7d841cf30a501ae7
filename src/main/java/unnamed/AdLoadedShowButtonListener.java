package unnamed;

import com.google.android.gms.ads.AdListener;
import com.welbevex.media.voice.recorder.pro.MainActivity;

public final class AdLoadedShowButtonListener extends AdListener {
    private MainActivity activity;

    public AdLoadedShowButtonListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onAdLoaded() {
        // The inline ad view is made visible (0) only once an ad has loaded.
        MainActivity.getInlineAd(this.activity).setVisibility(0);
        super.onAdLoaded();
    }
}
