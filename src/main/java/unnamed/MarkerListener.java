package unnamed;

import com.welbevex.media.voice.recorder.pro.ringdroid.MarkerView;

/**
 * 	Receives events from a {@link MarkerView}.
 */
public interface MarkerListener {
	/**
	 * Every callback except onMarkerKeyUp passes the MarkerView that raised the event.
	 */
	void onMarkerKeyUp();
	void onMarkerFocusGained(MarkerView marker);
	void onMarkerTouchDown(MarkerView marker, float pos);
	void onMarkerLeft(MarkerView marker, int velocity);
	void onMarkerTouchUp(MarkerView marker);
	void onMarkerTouchMove(MarkerView marker, float pos);
	void onMarkerRight(MarkerView marker, int velocity);
}
