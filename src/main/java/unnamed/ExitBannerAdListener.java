/*
 * Ad listener that shows the banner returned by MainActivity.getBannerExitAd when an ad loads and
 * hides it when loading fails.
 */
package unnamed;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.welbevex.media.voice.recorder.pro.MainActivity;

public final class ExitBannerAdListener extends AdListener
{

   public ExitBannerAdListener(MainActivity activity) {}

   @Override
   public final void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        // The getter may return null, so its result is checked before each visibility change.
        if(MainActivity.getBannerExitAd() != null) {
            MainActivity.getBannerExitAd().setVisibility(View.GONE);
        }

    }

   @Override
   public final void onAdLoaded() {
        super.onAdLoaded();
        if(MainActivity.getBannerExitAd() != null) {
            MainActivity.getBannerExitAd().setVisibility(View.VISIBLE);
        }

    }
}
