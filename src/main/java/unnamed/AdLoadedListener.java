/*
 * Reveals the player screen's banner ad only once an ad has actually loaded, by making the
 * activity's ad view visible from the load callback.
 */
package unnamed;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.welbevex.media.voice.recorder.pro.FilePlayActivity;

public final class AdLoadedListener extends AdListener {
	// Outer instance
	private FilePlayActivity activity;

	public AdLoadedListener(FilePlayActivity playerActivity) {
		activity = playerActivity;
	}

	@Override
	public void onAdLoaded() {
		FilePlayActivity.getAdView(activity).setVisibility(View.VISIBLE);
		super.onAdLoaded();
	}

}
