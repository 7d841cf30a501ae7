/*
 * Sends the typed name and chosen spinner position through the dialog's Message. It then hides the
 * keyboard, closes the dialog and, in the editor, shows an interstitial ad if one is loaded.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.welbevex.media.voice.recorder.pro.ringdroid.RingtoneEditActivity;

final class SaveClickListener implements View.OnClickListener {
    private SaveFileDialog dialog;

    SaveClickListener(SaveFileDialog dialog) {
        this.dialog = dialog;
    }

    @Override public final void onClick(View v) {
        // obj carries the Editable itself, not a String copy, and arg1 carries the spinner index
        // (0 to 3 in list order).
        dialog.callback.obj = dialog.fileNameEdit.getText();
        dialog.callback.arg1 = dialog.typeSpinner.getSelectedItemPosition();
        // Must run after obj and arg1 are filled, since sendToTarget hands the message to its
        // Handler.
        dialog.callback.sendToTarget();
        InputMethodManager imm = (InputMethodManager)dialog.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        dialog.dismiss();
        // The ad step applies only when the dialog was built with the editor activity as its
        // context and the ad has finished loading.
        if (dialog.context instanceof RingtoneEditActivity) {
            RingtoneEditActivity activity = (RingtoneEditActivity) dialog.context;
            if (activity.mInterstitialAd != null && activity.mInterstitialAd.isLoaded()) {
                activity.mInterstitialAd.show();
            }
        }
    }
}
