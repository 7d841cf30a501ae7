// Stand-in for Google's ads SDK (com.google.android.gms.ads.AdView), which is not served.
// No ad network is reachable: every load reports failure to the listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Nothing can be fetched, so the listener (if any) hears "no fill" (code 3) at once. */
    public void loadAd(AdRequest request) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(3);
        }
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
