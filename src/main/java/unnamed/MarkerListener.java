package unnamed;

import com.welbevex.media.voice.recorder.pro.ringdroid.MarkerView;

/**
 * 	Receives events from a {@link MarkerView}.
 */
public interface MarkerListener {
	/**
	 * Every callback except setStart passes the MarkerView that raised the event.
	 */
	void setStart();
	void onMarkerFocusGained(MarkerView marker);
	void onMarkerMoved(MarkerView marker, float pos);
	void onMarkerMovedBy(MarkerView marker, int velocity);
	void onMarkerFocusLost(MarkerView marker);
	void onMarkerDragged(MarkerView marker, float pos);
	void onMarkerMovedTo(MarkerView marker, int velocity);
}
