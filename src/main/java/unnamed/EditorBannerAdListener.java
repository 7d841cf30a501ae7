/*
 * Shows the editor's banner ad view once an ad arrives. The view is fetched through
 * RingtoneEditActivity.getAdViewOf for the held activity.
 */
package unnamed;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.welbevex.media.voice.recorder.pro.ringdroid.RingtoneEditActivity;

/**
 * Keeps the ad view hidden until an ad has actually loaded.
 */
public final class EditorBannerAdListener extends AdListener {
    private RingtoneEditActivity activity;

    public EditorBannerAdListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdLoaded() {
        // No failure callback is overridden, so a failed load leaves the view's visibility as it
        // was.
        RingtoneEditActivity.getAdViewOf(this.activity).setVisibility(View.VISIBLE);
        super.onAdLoaded();
    }
}
