/*
 * Maps user drags of the playback seek bar onto a player that may be playing either of two
 * segments. Progress is compared with PlaybackState.startOffset and the onSecondSegment flag to
 * pick a region. In mode 0 the bar seeks directly. In modes 1 and 2 it either seeks within the
 * current segment or stops playback, starts the other segment and then seeks.
 */
package unnamed;

import android.widget.SeekBar;

import com.welbevex.media.voice.recorder.pro.ringdroid.RingtoneEditActivity;

public final class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {
    private RingtoneEditActivity activity;

    public SeekBarProgressListener(RingtoneEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar bar) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Changes with fromUser false, such as progress set from code, cause no seek.
        if (fromUser) {
            PlaybackState state = RingtoneEditActivity.getPlaybackStateOf(this.activity);
            // 0: before the offset of the first part, 1: inside the current part, 2: past it
            int region;
            // onSecondSegment means the player is on the second segment. A seek below startOffset on
            // it is region 0; a seek at or above startOffset on the first segment is region 2.
            if (progress < state.startOffset) {
                // Example: with startOffset 8000 and progress 5000, the result is region 0 on the
                // second segment and region 1 on the first.
                if (state.onSecondSegment) {
                    region = 0;
                } else {
                    region = 1;
                }
            } else if (state.onSecondSegment) {
                region = 1;
            } else {
                // Example: with startOffset 8000 and progress 9000, the result is region 2 on the
                // first segment and region 1 on the second.
                region = 2;
            }

            // Mode values other than 0, 1 and 2 match no case, so such drags do not seek.
            switch (RingtoneEditActivity.getEditModeOf(this.activity)) {
                case 0:
                    // Mode 0 uses no segment logic: progress goes straight to seekTo, in
                    // milliseconds.
                    RingtoneEditActivity.getPlayerOf(this.activity).seekTo(progress);
                    return;
                case 1:
                    // Region 0 in mode 1 moves back to the first segment. The flag is cleared,
                    // playing is cleared, and playSubsetOf is restarted with 0 and the start
                    // marker.
                    if (region == 0) {
                        RingtoneEditActivity.getPlaybackStateOf(this.activity).onSecondSegment = false;
                        RingtoneEditActivity.clearPlayingOf(this.activity, false);
                        RingtoneEditActivity.getPlaybackStateOf(this.activity).secondSegmentFollows = true;
                        RingtoneEditActivity.playSubsetOf(this.activity, RingtoneEditActivity.getPlaybackStateOf(this.activity).secondSegmentFollows, 0, 0, RingtoneEditActivity.getStartPosOf(this.activity));
                        // The flag is read again after the restart instead of being assumed, so
                        // the seek follows whatever segment is current afterwards.
                        if (RingtoneEditActivity.getPlaybackStateOf(this.activity).onSecondSegment) {
                            // Subtracting startOffset turns seek-bar time into a position within
                            // the second segment. For example, progress 9000 with offset 8000
                            // seeks to 1000.
                            RingtoneEditActivity.getPlayerOf(this.activity).seekTo(progress - RingtoneEditActivity.getPlaybackStateOf(this.activity).startOffset);
                        } else {
                            RingtoneEditActivity.getPlayerOf(this.activity).seekTo(progress);
                        }
                    } else if (region == 1) {
                        // Region 1 stays on the current segment and only seeks, without restarting
                        // playback.
                        if (RingtoneEditActivity.getPlaybackStateOf(this.activity).onSecondSegment) {
                            RingtoneEditActivity.getPlayerOf(this.activity).seekTo(progress - RingtoneEditActivity.getPlaybackStateOf(this.activity).startOffset);
                        } else {
                            RingtoneEditActivity.getPlayerOf(this.activity).seekTo(progress);
                        }
                    } else if (region == 2) {
                        // Region 2 in mode 1 moves to the second segment. playSubsetOf is passed
                        // the end marker and the maximum position, with no segment after it.
                        RingtoneEditActivity.getPlaybackStateOf(this.activity).onSecondSegment = true;
                        RingtoneEditActivity.clearPlayingOf(this.activity, false);
                        RingtoneEditActivity.getPlaybackStateOf(this.activity).secondSegmentFollows = false;
                        RingtoneEditActivity.playSubsetOf(this.activity, RingtoneEditActivity.getPlaybackStateOf(this.activity).secondSegmentFollows, 0, RingtoneEditActivity.getEndPosOf(this.activity), RingtoneEditActivity.getMaxPositionOf(this.activity));
                        if (RingtoneEditActivity.getPlaybackStateOf(this.activity).onSecondSegment) {
                            RingtoneEditActivity.getPlayerOf(this.activity).seekTo(progress - RingtoneEditActivity.getPlaybackStateOf(this.activity).startOffset);
                        } else {
                            RingtoneEditActivity.getPlayerOf(this.activity).seekTo(progress);
                        }
                    }
                    break;
                // Mode 2 follows the mode 1 logic but uses playSubsetAltOf, and the markers are
                // swapped. The first segment gets the end marker, and the second starts from the
                // start marker.
                case 2:
                    // Region 0 in mode 2 restarts the first segment with 0 and the end marker, and
                    // a second segment follows.
                    if (region == 0) {
                        RingtoneEditActivity.getPlaybackStateOf(this.activity).onSecondSegment = false;
                        RingtoneEditActivity.clearPlayingOf(this.activity, false);
                        RingtoneEditActivity.getPlaybackStateOf(this.activity).secondSegmentFollows = true;
                        RingtoneEditActivity.playSubsetAltOf(this.activity, RingtoneEditActivity.getPlaybackStateOf(this.activity).secondSegmentFollows, 0, 0, RingtoneEditActivity.getEndPosOf(this.activity));
                        if (RingtoneEditActivity.getPlaybackStateOf(this.activity).onSecondSegment) {
                            RingtoneEditActivity.getPlayerOf(this.activity).seekTo(progress - RingtoneEditActivity.getPlaybackStateOf(this.activity).startOffset);
                        } else {
                            RingtoneEditActivity.getPlayerOf(this.activity).seekTo(progress);
                        }
                    } else if (region == 1) {
                        if (RingtoneEditActivity.getPlaybackStateOf(this.activity).onSecondSegment) {
                            RingtoneEditActivity.getPlayerOf(this.activity).seekTo(progress - RingtoneEditActivity.getPlaybackStateOf(this.activity).startOffset);
                        } else {
                            RingtoneEditActivity.getPlayerOf(this.activity).seekTo(progress);
                        }
                    } else if (region == 2) {
                        // Region 2 in mode 2 plays from the start marker to the maximum position
                        // as the final segment.
                        RingtoneEditActivity.getPlaybackStateOf(this.activity).onSecondSegment = true;
                        RingtoneEditActivity.clearPlayingOf(this.activity, false);
                        RingtoneEditActivity.getPlaybackStateOf(this.activity).secondSegmentFollows = false;
                        RingtoneEditActivity.playSubsetAltOf(this.activity, RingtoneEditActivity.getPlaybackStateOf(this.activity).secondSegmentFollows, 0, RingtoneEditActivity.getStartPosOf(this.activity), RingtoneEditActivity.getMaxPositionOf(this.activity));
                        if (RingtoneEditActivity.getPlaybackStateOf(this.activity).onSecondSegment) {
                            RingtoneEditActivity.getPlayerOf(this.activity).seekTo(progress - RingtoneEditActivity.getPlaybackStateOf(this.activity).startOffset);
                        } else {
                            RingtoneEditActivity.getPlayerOf(this.activity).seekTo(progress);
                        }
                    }
            }
        }

    }
}
