package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.welbevex.media.voice.recorder.pro.ringdroid.RingtoneEditActivity;

/**
 * Returning true consumes the touch, so the view only receives touches while seekBarActive is set.
 */
public final class TouchBlockListener implements View.OnTouchListener {

    private RingtoneEditActivity activity;

    public TouchBlockListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return !RingtoneEditActivity.getPlaybackStateOf(this.activity).seekBarActive;
    }
}
