package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.welbevex.media.voice.recorder.pro.ListFileActivity;

/**
 * Touching the search field closes the menus; the touch itself goes on to the field.
 */
public final class SearchTouchListener implements View.OnTouchListener {
    private ListFileActivity activity;

    public SearchTouchListener(ListFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        this.activity.hideBottomMenus();
        return false;
    }
}
