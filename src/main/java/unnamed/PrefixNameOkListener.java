/*
 * Forwards the OK click of the prefix-name screen to PrefixNameActivity.savePrefix, passing the
 * activity given at construction.
 */
package unnamed;

import android.view.View;

import com.welbevex.media.voice.recorder.pro.PrefixNameActivity;

public final class PrefixNameOkListener implements View.OnClickListener {
    /**
     * Set once in the constructor, and the only state kept.
     */
    private PrefixNameActivity activity;

    public PrefixNameOkListener(PrefixNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The checks and the result are in PrefixNameActivity.savePrefix.
        PrefixNameActivity.savePrefix(this.activity);
    }
}
