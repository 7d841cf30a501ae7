/*
 * Ad callback bound to the file list screen. Only the close event is handled; every other ad event
 * keeps the base AdListener behavior.
 */
package unnamed;

import com.google.android.gms.ads.AdListener;
import com.welbevex.media.voice.recorder.pro.ListFileActivity;

public final class ListAdListener extends AdListener {
    private ListFileActivity listActivity;
    public ListAdListener(ListFileActivity activity) {
        this.listActivity = activity;
    }

    /**
     * When an ad closes, the next one is requested.
     */
    @Override
    public void onAdClosed() {
        ListFileActivity.loadInterstitial(listActivity);
    }
}
