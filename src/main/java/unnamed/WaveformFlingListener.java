package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.welbevex.media.voice.recorder.pro.ringdroid.WaveformView;

/**
 * Listener for events within a wave form layout view that take place when the user flings.
 *
 */
public final class WaveformFlingListener extends GestureDetector.SimpleOnGestureListener {
	private WaveformView view;
	
	public WaveformFlingListener(WaveformView view) {
		this.view = view;
	}
	
	/* (non-Javadoc)
	 * @see android.view.GestureDetector.SimpleOnGestureListener#onFling(android.view.MotionEvent, android.view.MotionEvent, float, float)
	 */
	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		// Only the horizontal fling velocity goes to onWaveformFling; vertical velocity is ignored.
		// Returning true consumes the fling.
		WaveformView.getListenerOf(view).onWaveformFling(velocityX);
		return true;
	}
}
