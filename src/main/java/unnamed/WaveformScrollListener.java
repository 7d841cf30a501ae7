package unnamed;

/**
 * Receives WaveformView gestures; setEnd also receives the horizontal fling velocity.
 */
public interface WaveformScrollListener {
	public void setOffset(float offset);

	public void clearSelection();

	public void setStart(float waveformView_mStartPos);

	public void zoomIn();

	public void setEnd(float waveformView_mEndPos);
}
