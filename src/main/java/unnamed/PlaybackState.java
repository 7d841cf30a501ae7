package unnamed;

/**
 * Mutable holder; it starts at offset 0, looping off, unmodified, visible.
 */
public final class PlaybackState {
    public int startOffset = 0;
    public boolean loopEnabled = false;
    public boolean modified = false;
    public boolean visible = true;
}
