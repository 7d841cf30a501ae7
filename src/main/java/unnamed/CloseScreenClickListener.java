package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Closes the screen it belongs to; the clicked view is ignored.
 */
public final class CloseScreenClickListener implements View.OnClickListener {
    private Activity activity;

    public CloseScreenClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
