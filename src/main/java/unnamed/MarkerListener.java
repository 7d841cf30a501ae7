package unnamed;

import com.welbevex.media.voice.recorder.pro.ringdroid.MarkerView;

/**
 * 	Receives events from a {@link MarkerView}.
 */
public interface MarkerListener {
	/**
	 * Every callback except markerDraw passes the MarkerView that raised the event.
	 */
	void markerDraw();
	void markerFocus(MarkerView marker);
	void markerTouchStart(MarkerView marker, float pos);
	void markerLeft(MarkerView marker, int velocity);
	void markerTouchEnd(MarkerView marker);
	void markerTouchMove(MarkerView marker, float pos);
	void markerRight(MarkerView marker, int velocity);
}
