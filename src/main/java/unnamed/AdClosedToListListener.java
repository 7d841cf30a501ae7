/*
 * When the interstitial ad is closed, opens the recording list screen from MainActivity, then asks
 * the same interstitial for a new ad.
 */
package unnamed;

import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.welbevex.media.voice.recorder.pro.ListFileActivity;
import com.welbevex.media.voice.recorder.pro.MainActivity;

public final class AdClosedToListListener extends AdListener {
    private MainActivity activity;

    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();
    }

    public AdClosedToListListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onAdClosed() {
        Intent returnIntent = new Intent(MainActivity.getContextOf(this.activity), ListFileActivity.class);
        this.activity.startActivity(returnIntent);
        // The request comes after the list screen starts, so each close leaves a new load pending
        // for the next showing.
        this.activity.interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
