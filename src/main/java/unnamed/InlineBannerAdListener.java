/*
 * Makes MainActivity's inline ad view visible when an ad finishes loading. Other ad events keep
 * the default AdListener behavior.
 */
package unnamed;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.welbevex.media.voice.recorder.pro.MainActivity;

public final class InlineBannerAdListener extends AdListener {
    private MainActivity activity;

    public InlineBannerAdListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onAdLoaded() {
        // Unlike the gift button, this view is not null-checked, so it must already exist when the
        // ad loads.
        MainActivity.getInlineAd(this.activity).setVisibility(View.VISIBLE);
        super.onAdLoaded();
    }
}
