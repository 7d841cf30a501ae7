/*
 * Zooms the waveform in, then copies its new selection, maximum position and offset back into the
 * editor. The editor then refreshes its zoom buttons and redraws. All of these values are in
 * waveform pixels, which change with the zoom level.
 */
package unnamed;

import android.view.View;

import com.welbevex.media.voice.recorder.pro.ringdroid.RingtoneEditActivity;

public final class ZoomInClickListener implements View.OnClickListener {
    private RingtoneEditActivity activity;

    public ZoomInClickListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override public final void onClick(View v) {
        RingtoneEditActivity.getWaveformOf(activity).zoomIn();
        RingtoneEditActivity.setStartPosOf(activity, RingtoneEditActivity.getWaveformOf(activity).selectionStart);
        RingtoneEditActivity.setEndPosOf(activity, RingtoneEditActivity.getWaveformOf(activity).selectionEnd);
        RingtoneEditActivity.setMaxPositionOf(activity, RingtoneEditActivity.getWaveformOf(activity).getMaxPosition());
        RingtoneEditActivity.setScrollOffsetOf(activity, RingtoneEditActivity.getWaveformOf(activity).offset);
        // Setting the target equal to the new scroll offset leaves the editor with no scroll still
        // heading toward an offset from the old zoom level.
        RingtoneEditActivity.setTargetOffsetOf(activity, RingtoneEditActivity.getScrollOffsetOf(activity));
        // Done after the waveform has zoomed, so the zoom buttons reflect whether more zooming in
        // or out is possible.
        RingtoneEditActivity.updateZoomEnabledFor(activity);
        RingtoneEditActivity.updateDisplayOf(activity);
    }
}
