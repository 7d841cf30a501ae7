package unnamed;

import android.view.View;

import com.welbevex.media.voice.recorder.pro.ListFileActivity;

public final class ListGiftClickListener implements View.OnClickListener {
    private ListFileActivity listActivity;
    public ListGiftClickListener(ListFileActivity activity) {
        this.listActivity = activity;
    }

    @Override
    public void onClick(View view) {
        // The gift ad may not exist yet. It is shown only once it has loaded.
        if (listActivity.giftInterstitialAd != null) {
            if (listActivity.giftInterstitialAd.isLoaded())
                listActivity.giftInterstitialAd.show();
        }
    }
}
