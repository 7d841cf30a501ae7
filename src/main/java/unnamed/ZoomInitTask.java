package unnamed;

import com.welbevex.media.voice.recorder.pro.ringdroid.RingtoneEditActivity;

/**
 * Focuses the start marker and applies a zoom level to the waveform of the audio editor.
 *
 */
public final class ZoomInitTask implements Runnable {
	private RingtoneEditActivity activity;
	private int zoomLevel;
	
	public ZoomInitTask(RingtoneEditActivity activity, int zoomLevel) {
		this.activity = activity;
		this.zoomLevel = zoomLevel;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		// Focus and the focus callback come first, then zoom and density, and updateDisplayOf
		// last, so the redraw uses the new zoom level.
		RingtoneEditActivity.getStartMarkerOf(activity).requestFocus();
		activity.onMarkerFocusGained(RingtoneEditActivity.getStartMarkerOf(activity));
		RingtoneEditActivity.getWaveformOf(activity).setZoomLevel(zoomLevel);
		RingtoneEditActivity.getWaveformOf(activity).applyDensity(RingtoneEditActivity.getDensityOf(activity));
		RingtoneEditActivity.setMaxPositionOf(activity, RingtoneEditActivity.getWaveformOf(activity).getMaxPosition());
		RingtoneEditActivity.updateDisplayOf(activity);
	}
}
