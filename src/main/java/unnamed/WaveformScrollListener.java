package unnamed;

/**
 * Receives WaveformView gestures; onWaveformFling also receives the horizontal fling velocity.
 */
public interface WaveformScrollListener {
	public void onWaveformTouchDown(float x);

	public void onWaveformDraw();

	public void onWaveformTouchMove(float x);

	public void onWaveformTouchUp();

	public void onWaveformFling(float velocity);
}
