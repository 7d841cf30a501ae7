package unnamed;

import android.app.Dialog;
import android.view.View;

import com.welbevex.media.voice.recorder.pro.ListFileActivity;

/**
 * OK of the remove-ads dialog: opens the ad-free edition's store page, then closes the dialog.
 */
public final class RemoveAdsOkListener implements View.OnClickListener {
    private ListFileActivity activity;
    private Dialog dialog;

    public RemoveAdsOkListener(ListFileActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        RemoveAdsClickListener.openStorePage(this.activity);
        this.dialog.dismiss();
    }
}
