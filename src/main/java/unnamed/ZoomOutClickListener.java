/*
 * Zooms the waveform out, then copies its new selection, maximum position and offset back into the
 * editor. The editor then refreshes its zoom buttons and redraws. Pixel positions change with the
 * zoom level, so these values must be re-read.
 */
package unnamed;

import android.view.View;

import com.welbevex.media.voice.recorder.pro.ringdroid.RingtoneEditActivity;

public final class ZoomOutClickListener implements View.OnClickListener {
    private RingtoneEditActivity activity;

    public ZoomOutClickListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override public final void onClick(View v) {
        // Must come first, because every later value is read from the waveform after its zoom
        // level changes.
        RingtoneEditActivity.getWaveformOf(activity).zoomOut();
        RingtoneEditActivity.setStartPosOf(activity, RingtoneEditActivity.getWaveformOf(activity).selectionStart);
        RingtoneEditActivity.setEndPosOf(activity, RingtoneEditActivity.getWaveformOf(activity).selectionEnd);
        RingtoneEditActivity.setMaxPositionOf(activity, RingtoneEditActivity.getWaveformOf(activity).getMaxPosition());
        RingtoneEditActivity.setScrollOffsetOf(activity, RingtoneEditActivity.getWaveformOf(activity).offset);
        // Matching the target to the scroll offset stops the editor from scrolling toward a
        // position measured at the old zoom level.
        RingtoneEditActivity.setTargetOffsetOf(activity, RingtoneEditActivity.getScrollOffsetOf(activity));
        RingtoneEditActivity.updateZoomEnabledFor(activity);
        RingtoneEditActivity.updateDisplayOf(activity);
    }
}
