package unnamed;

import android.content.SharedPreferences;

/**
 * Shared playback facts of the editor: when a player last completed, and whether a byte range of
 * the opened file can be handed to the MediaPlayer.
 */
public final class EditorPlaybackInfo {
    public static long completionTime;

    /**
     * The editor's MP3 index points at whole frames, so a byte range of whole frames is itself a
     * playable MP3 stream; WAV files report no byte offsets and are never played as a range.
     */
    public static boolean canSubset(SharedPreferences prefs) {
        return true;
    }
}
