/*
 * Click handler for preview playback that branches on the activity's edit mode. Mode 0 and any
 * unknown mode play from the start marker. Modes 1 and 2 work out a total duration, set
 * startOffset and secondSegmentFollows in the shared PlaybackState, and start the first segment
 * through playSubsetOf or playSubsetAltOf. SeekBarProgressListener later reads startOffset and
 * onSecondSegment from the same state object.
 */
package unnamed;

import android.view.View;

import com.welbevex.media.voice.recorder.pro.ringdroid.RingtoneEditActivity;

public final class PlayFromModeListener implements View.OnClickListener {
    private RingtoneEditActivity activity;

    public PlayFromModeListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Only a running non-preview playback is reset here; a preview that is already playing is
        // not reset.
        if (RingtoneEditActivity.isPlayingFor(this.activity) && !RingtoneEditActivity.isPreviewPlayingFor(this.activity)) {
            RingtoneEditActivity.resetPlaybackFor(this.activity);
        }

        // Set before the mode switch, so every branch below runs with the preview flag true.
        RingtoneEditActivity.setPreviewPlayingOf(this.activity, true);
        int duration;
        switch (RingtoneEditActivity.getEditModeOf(this.activity)) {
            case 0:
                RingtoneEditActivity.playFromOf(this.activity, RingtoneEditActivity.getStartPosOf(this.activity));
                return;
            case 1:
                // Mode 1 drops the start–end span: with max 30000, end 12000 and start 8000, duration
                // is 30000 − 4000 = 26000.
                duration = RingtoneEditActivity.getWaveformOf(this.activity).pixelsToMillisecs(RingtoneEditActivity.getMaxPositionOf(this.activity)) - (RingtoneEditActivity.getWaveformOf(this.activity).pixelsToMillisecs(RingtoneEditActivity.getEndPosOf(this.activity)) - RingtoneEditActivity.getWaveformOf(this.activity).pixelsToMillisecs(RingtoneEditActivity.getStartPosOf(this.activity)));
                // In mode 1 the offset is the start marker in milliseconds. The seek bar compares
                // its progress against this value to choose a segment.
                RingtoneEditActivity.getPlaybackStateOf(this.activity).startOffset = RingtoneEditActivity.getWaveformOf(this.activity).pixelsToMillisecs(RingtoneEditActivity.getStartPosOf(this.activity));
                RingtoneEditActivity.getPlaybackStateOf(this.activity).secondSegmentFollows = true;
                // Passes 0 and the start marker as the last two arguments, the same pattern the
                // seek bar uses when it returns to the first segment in mode 1.
                RingtoneEditActivity.playSubsetOf(this.activity, RingtoneEditActivity.getPlaybackStateOf(this.activity).secondSegmentFollows, duration, 0, RingtoneEditActivity.getStartPosOf(this.activity));
                return;
            case 2:
                // Mode 2 adds the start–end span instead. With max 30000, end 12000 and start
                // 8000, the duration is 30000 + 4000 = 34000.
                duration = RingtoneEditActivity.getWaveformOf(this.activity).pixelsToMillisecs(RingtoneEditActivity.getMaxPositionOf(this.activity)) + (RingtoneEditActivity.getWaveformOf(this.activity).pixelsToMillisecs(RingtoneEditActivity.getEndPosOf(this.activity)) - RingtoneEditActivity.getWaveformOf(this.activity).pixelsToMillisecs(RingtoneEditActivity.getStartPosOf(this.activity)));
                // Mode 2 uses the end marker as the offset, unlike mode 1, which uses the start
                // marker.
                RingtoneEditActivity.getPlaybackStateOf(this.activity).startOffset = RingtoneEditActivity.getWaveformOf(this.activity).pixelsToMillisecs(RingtoneEditActivity.getEndPosOf(this.activity));
                RingtoneEditActivity.getPlaybackStateOf(this.activity).secondSegmentFollows = true;
                // Passes 0 and the end marker, matching what the seek bar passes for the first
                // segment in mode 2.
                RingtoneEditActivity.playSubsetAltOf(this.activity, RingtoneEditActivity.getPlaybackStateOf(this.activity).secondSegmentFollows, duration, 0, RingtoneEditActivity.getEndPosOf(this.activity));
                return;
            default:
                RingtoneEditActivity.playFromOf(this.activity, RingtoneEditActivity.getStartPosOf(this.activity));
        }
    }
}
