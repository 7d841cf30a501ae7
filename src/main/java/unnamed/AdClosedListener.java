/*
 * Passes the stored editor activity to RingtoneEditActivity.loadInterstitialFor each time the
 * AdMob listener reports that the ad was closed.
 */
package unnamed;

import com.google.android.gms.ads.AdListener;
import com.welbevex.media.voice.recorder.pro.ringdroid.RingtoneEditActivity;

public final class AdClosedListener extends AdListener {
    private RingtoneEditActivity activity;

    public AdClosedListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdClosed() {
        RingtoneEditActivity.loadInterstitialFor(this.activity);
    }
}
