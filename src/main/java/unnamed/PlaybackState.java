package unnamed;

/**
 * Mutable holder; it starts at offset 0 with every flag off. secondSegmentFollows is set only
 * while the first segment of a two-part preview plays, so that play is not stopped at its end.
 */
public final class PlaybackState {
    public int startOffset = 0;
    public boolean onSecondSegment = false;
    public boolean seekBarActive = false;
    public boolean secondSegmentFollows = false;
}
