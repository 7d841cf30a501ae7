package unnamed;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.welbevex.media.voice.recorder.pro.ListFileActivity;

/**
 * Banner listener of the list screen: the banner shows once an ad has loaded and stays hidden
 * when loading fails.
 */
public final class ListBannerAdListener extends AdListener {
    private ListFileActivity activity;

    public ListBannerAdListener(ListFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        ListFileActivity.getAdView(activity).setVisibility(View.VISIBLE);
        super.onAdLoaded();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        ListFileActivity.getAdView(activity).setVisibility(View.GONE);
    }
}
