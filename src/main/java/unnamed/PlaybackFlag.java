/*
 * Holds one process-wide on/off flag, false until setEnabled changes it.
 */
package unnamed;

public final class PlaybackFlag {
    private static boolean enabled;

    static {
        PlaybackFlag.enabled = false;
    }

    public static void setEnabled(final boolean enabled) {
        PlaybackFlag.enabled = enabled;
    }

    public static boolean isEnabled() {
        return PlaybackFlag.enabled;
    }
}
