/*
 * Ad listener that makes the info screen's ad view visible once an ad has loaded, then runs the
 * base AdListener handling.
 */
package unnamed;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.welbevex.media.voice.recorder.pro.InfoActivity;

public final class InfoAdListener extends AdListener {
    private InfoActivity activity;
    public InfoAdListener(InfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        InfoActivity.getAdView(activity).setVisibility(View.VISIBLE);
        super.onAdLoaded();
    }
}
