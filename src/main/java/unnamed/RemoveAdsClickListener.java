/*
 * Builds an ACTION_VIEW intent from a URL string resource and starts it. The click handler passes
 * its list activity as the Context, which serves both the resource lookup and the start.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.welbevex.media.voice.recorder.pro.ListFileActivity;
import com.welbevex.media.voice.recorder.pro.R;

/**
 * The remove-ads row: opens the store page of the ad-free edition. Without a store app nothing
 * happens.
 */
public final class RemoveAdsClickListener implements View.OnClickListener {
    private ListFileActivity activity;

    public RemoveAdsClickListener(ListFileActivity activity) {
        this.activity = activity;
    }

    /**
     * Static and package-private, so other code in this package can open the same page with any
     * Context.
     */
    static void openStorePage(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(context.getString(R.string.remove_ads_store_url)));
        // Only ActivityNotFoundException is caught, so any other exception from startActivity
        // still propagates.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    @Override
    public void onClick(View view) {
        openStorePage(this.activity);
    }
}
