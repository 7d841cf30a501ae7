package unnamed;

/**
 * Mutable holder; it starts at offset 0, looping off, unmodified, not visible. visible is set only
 * while the first segment of a two-part preview plays, so that play is not stopped at its end.
 */
public final class PlaybackState {
    public int startOffset = 0;
    public boolean loopEnabled = false;
    public boolean modified = false;
    public boolean visible = false;
}
