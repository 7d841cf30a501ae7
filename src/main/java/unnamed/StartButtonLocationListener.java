/*
 * Records the start button's on-screen position into MainActivity's buttonLocation after a layout
 * pass, then stops listening.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.welbevex.media.voice.recorder.pro.MainActivity;

public final class StartButtonLocationListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private MainActivity activity;

    public StartButtonLocationListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onGlobalLayout() {
        // The listener removes itself first, so this runs once. Later layouts do not update the
        // stored location.
        MainActivity.getStartButton(this.activity).getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // getLocationOnScreen writes x and y into buttonLocation, which must already be an array
        // of at least two ints.
        MainActivity.getStartButton(this.activity).getLocationOnScreen(this.activity.buttonLocation);
    }
}
