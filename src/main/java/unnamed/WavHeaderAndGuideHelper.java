package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Small helpers shared by the screens: the WAV header writer used by RecordingThread.
 */
public final class WavHeaderAndGuideHelper {

    /**
     * Writes the 44-byte WAV header at the start of the file, with the RIFF and data sizes taken
     * from the file's current length (format.dataLength is not used).
     */
    public static void writeWavHeader(WavFormat format, String path) throws IOException {
        File file = new File(path);
        int blockAlign = format.channels * 2;
        long dataLength = Math.max(0L, file.length() - 44);
        WavHeaderBuilder builder = new WavHeaderBuilder(format.sampleRate, format.channels, (int) (dataLength / blockAlign));
        RandomAccessFile raf = new RandomAccessFile(file, "rw");
        try {
            raf.seek(0);
            raf.write(builder.header, 0, 44);
        } finally {
            raf.close();
        }
    }

    private static final String KEY_GUIDE_CHECKED = "guide_editor_checked";
    private static final String KEY_GUIDE_SHOW_COUNT = "guide_editor_show_count";

    /** "Don't show again" was ticked in the editor's guide dialog. */
    public static boolean isGuideChecked(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_GUIDE_CHECKED, false);
    }

    public static void setGuideChecked(Context context, boolean checked) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_GUIDE_CHECKED, checked).commit();
    }

    /** The guide no longer opens by itself once "don't show again" is ticked. */
    public static boolean isDone(Context context) {
        return isGuideChecked(context);
    }

    /** How often the guide was shown by itself; nothing counts it, so it stays 0. */
    public static int getShowCount(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_GUIDE_SHOW_COUNT, 0);
    }
}
