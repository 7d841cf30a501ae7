/*
 * Ad listener that shows the static dialog banner when an ad loads and hides it when loading
 * fails.
 */
package unnamed;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.welbevex.media.voice.recorder.pro.MainActivity;

public final class DialogBannerAdListener extends AdListener
{

   public DialogBannerAdListener(MainActivity activity) {}

   @Override
   public final void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        // The banner is a static field that may be null, so each callback checks it before
        // changing visibility.
        if(MainActivity.dialogAd != null) {
            MainActivity.dialogAd.setVisibility(View.GONE);
        }

    }

    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();
        if(MainActivity.dialogAd != null) {
            MainActivity.dialogAd.setVisibility(View.VISIBLE);
        }

    }
}
