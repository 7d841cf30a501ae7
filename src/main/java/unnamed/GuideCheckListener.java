/*
 * Flips the stored guide check flag on each click, then redraws the dialog's check image so it
 * matches the new value.
 */
package unnamed;

import android.content.Context;
import android.view.View;

final class GuideCheckListener implements View.OnClickListener {
    private GuideDialog dialog;
    private Context context;

    GuideCheckListener(GuideDialog dialog,Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override public final void onClick(View v) {
        if (WavHeaderAndGuideHelper.isGuideChecked(context)) {
            WavHeaderAndGuideHelper.setGuideChecked(context,false);
        } else {
            WavHeaderAndGuideHelper.setGuideChecked(context,true);
        }
        // Must follow the write, because updateCheckImage reads the flag back from storage.
        dialog.updateCheckImage();
    }
}
