/*
 * Stores the recorder's settings in the app's default SharedPreferences, reached through static
 * getters and setters that all screens share. Each call fetches the preferences again from the
 * context, and setters use apply, so the new value is visible in memory at once while the disk
 * write happens in the background. Bit rate, quality and the OGG flag are fixed constants rather
 * than stored values. Path helpers build the save folder on phone storage or on a removable card
 * from the file_path string resource.
 */
package com.android.misoundrecorder;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioFormat;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.welbevex.media.voice.recorder.pro.R;

import java.io.File;

/**
 * The recorder's settings, kept in the default SharedPreferences file. Nothing starts this class as
 * an activity: every screen reads and writes the settings through its static methods.
 */
public class SoundRecorderPreferenceActivity {

    /**
     * Key names are the stored identifiers; renaming one makes existing users fall back to its
     * default.
     */
    private static final String KEY_EXTENSION = "key_extension";
    private static final String KEY_SAMPLE_RATE = "key_sample_rate";
    private static final String KEY_CHANEL_CONFIG = "key_chanel_config";
    private static final String KEY_SCALE = "key_scale";
    private static final String KEY_SAVE_PATH = "key_save_path";
    private static final String KEY_IS_PREFIX = "key_is_prefix";
    private static final String KEY_PREFIX_FILE = "key_prefix_file";
    private static final String KEY_COUNT_PREFIX_FILE = "key_count_prefix_file";
    private static final String KEY_KEEP_SCREEN_ON = "key_keep_screen_on";
    private static final String KEY_KEEP_NOTIFICATION = "key_keep_notification";
    private static final String KEY_AUTO_NEXT = "key_auto_next";
    private static final String KEY_REPEAT_ALL = "key_repeat_all";
    private static final String KEY_REPEAT_ONE = "key_repeat_one";
    private static final String KEY_SORT_TYPE = "key_sort_type";
    private static final String KEY_SORT_ASCENDING = "key_sort_ascending";
    private static final String KEY_SORT_DIRECTION = "key_sort_direction";
    private static final String KEY_COUNT_SHOW_ADS_LIST = "key_count_show_ads_list";

    /** MP3 bitrate in kbps; no screen changes it. */
    private static final int DEFAULT_BITRATE = 128;
    /** LAME encoder quality (0 best .. 9 fastest); no screen changes it. */
    private static final int DEFAULT_QUALITY = 5;
    private static final String DEFAULT_PREFIX = "Record";

    /**
     * No cached instance: each getter and setter looks the preferences up again through the given
     * context.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    // File type: 0 = MP3, 1 = WAV.
    public static int getExtension(Context context) {
        // Defaults to 0, so a fresh install records MP3.
        return prefs(context).getInt(KEY_EXTENSION, 0);
    }

    public static void setExtension(Context context, int extension) {
        prefs(context).edit().putInt(KEY_EXTENSION, extension).apply();
    }

    // Sample rate in Hz.
    public static int getSampleRate(Context context) {
        // Defaults to 44100 Hz when nothing has been saved.
        return prefs(context).getInt(KEY_SAMPLE_RATE, 44100);
    }

    public static void setSampleRate(Context context, int sampleRate) {
        prefs(context).edit().putInt(KEY_SAMPLE_RATE, sampleRate).apply();
    }

    // Channel config as AudioFormat gives it: 16 = CHANNEL_IN_MONO, 12 = CHANNEL_IN_STEREO.
    public static int getChanelConfig(Context context) {
        // Stores the raw AudioFormat constant, so RecorderService can compare it directly with
        // CHANNEL_IN_STEREO.
        return prefs(context).getInt(KEY_CHANEL_CONFIG, AudioFormat.CHANNEL_IN_MONO);
    }

    public static void setChanelConfig(Context context, int chanelConfig) {
        prefs(context).edit().putInt(KEY_CHANEL_CONFIG, chanelConfig).apply();
    }

    /** Rate and channel summary, for example "44 kHz - Mono". */
    public static String showQuality(Context context) {
        // Any rate other than 11025, 16000 or 22050, including 44100, is shown as "44 kHz"; e.g.
        // 22050 with stereo gives "22 kHz - Stereo".
        String frameRate = "44 kHz";
        int rate = getSampleRate(context);
        if (rate == 11025) {
            frameRate = "11 kHz";
        } else if (rate == 16000) {
            frameRate = "16 kHz";
        } else if (rate == 22050) {
            frameRate = "22 kHz";
        }
        // Any stored config other than stereo is shown as Mono.
        String channel = getChanelConfig(context) == AudioFormat.CHANNEL_IN_STEREO ? "Stereo" : "Mono";
        return frameRate + " - " + channel;
    }

    public static int getBitrate(Context context) {
        // The context is unused; the stored preferences are never read for bit rate or quality.
        return DEFAULT_BITRATE;
    }

    public static int getQuality(Context context) {
        return DEFAULT_QUALITY;
    }

    // Microphone gain applied to MP3 recordings; 1.0 leaves the samples as they are.
    public static float getScale(Context context) {
        return prefs(context).getFloat(KEY_SCALE, 1.0f);
    }

    public static void setScale(Context context, float scale) {
        prefs(context).edit().putFloat(KEY_SCALE, scale).apply();
    }

    public static boolean getIsOgg(Context context) {
        // Always false, matching Recorder.startRecording, which throws when asked for OGG.
        return false;
    }

    // Save folder, without a trailing "/".
    public static String getChangSavePath(Context context) {
        // When no folder has been chosen, the phone-storage default is returned but not saved.
        return prefs(context).getString(KEY_SAVE_PATH, getPathDefault(context));
    }

    public static void setChangSavePath(Context context, String path) {
        prefs(context).edit().putString(KEY_SAVE_PATH, path).apply();
    }

    public static String getPathDefault(Context context) {
        // Nothing is inserted between the storage root and the resource text, so the result relies
        // on the resource starting with a separator.
        return Environment.getExternalStorageDirectory().getPath() + context.getString(R.string.file_path);
    }

    /** The same folder on the removable card, or null when there is no such card. */
    public static String getExtSdCardPathDefault(Context context) {
        File[] dirs = context.getExternalFilesDirs(null);
        // Index 0 is primary storage, so the scan starts at 1; null entries stand for volumes that
        // are not available and are skipped.
        for (int i = 1; dirs != null && i < dirs.length; i++) {
            if (dirs[i] == null) {
                continue;
            }
            String path = dirs[i].getPath();
            int cut = path.indexOf("/Android/");
            // Example: "/storage/ABCD-1234/Android/data/pkg/files" is cut before "/Android/" to
            // "/storage/ABCD-1234", then the app folder is appended; the first matching volume
            // wins.
            if (cut > 0) {
                return path.substring(0, cut) + context.getString(R.string.file_path);
            }
        }
        return null;
    }

    // File name prefix: when on, recordings are named prefix, prefix_1, ...
    public static boolean getIsPrefix(Context context) {
        return prefs(context).getBoolean(KEY_IS_PREFIX, false);
    }

    public static void setIsPrefix(Context context, boolean isPrefix) {
        prefs(context).edit().putBoolean(KEY_IS_PREFIX, isPrefix).apply();
    }

    public static String getPrefixFile(Context context) {
        return prefs(context).getString(KEY_PREFIX_FILE, DEFAULT_PREFIX);
    }

    public static void setPrefixFile(Context context, String prefix) {
        prefs(context).edit().putString(KEY_PREFIX_FILE, prefix).apply();
    }

    public static int getCountPrefixFile(Context context) {
        // Starts at 0 on a fresh install.
        return prefs(context).getInt(KEY_COUNT_PREFIX_FILE, 0);
    }

    public static void setCountPrefixFile(Context context, int count) {
        prefs(context).edit().putInt(KEY_COUNT_PREFIX_FILE, count).apply();
    }

    public static boolean getKeepScreenOn(Context context) {
        return prefs(context).getBoolean(KEY_KEEP_SCREEN_ON, false);
    }

    public static void setKeepScreenOn(Context context, boolean keepScreenOn) {
        prefs(context).edit().putBoolean(KEY_KEEP_SCREEN_ON, keepScreenOn).apply();
    }

    // When true, the "recording stopped" notice is not posted.
    public static boolean getKeepNotification(Context context) {
        return prefs(context).getBoolean(KEY_KEEP_NOTIFICATION, false);
    }

    public static void setKeepNotification(Context context, boolean keepNotification) {
        prefs(context).edit().putBoolean(KEY_KEEP_NOTIFICATION, keepNotification).apply();
    }

    public static boolean isAutoNext(Context context) {
        return prefs(context).getBoolean(KEY_AUTO_NEXT, false);
    }

    public static void setAutoNext(Context context, boolean autoNext) {
        prefs(context).edit().putBoolean(KEY_AUTO_NEXT, autoNext).apply();
    }

    public static boolean isRepeatAll(Context context) {
        return prefs(context).getBoolean(KEY_REPEAT_ALL, false);
    }

    public static void setRepeatAll(Context context, boolean repeatAll) {
        prefs(context).edit().putBoolean(KEY_REPEAT_ALL, repeatAll).apply();
    }

    public static boolean isRepeatOne(Context context) {
        return prefs(context).getBoolean(KEY_REPEAT_ONE, false);
    }

    // Sort type: 1 = date, 2 = name, 3 = duration, 4 = size.
    public static int getSortType(Context context) {
        // Defaults to 1, so lists are sorted by date until the user picks otherwise.
        return prefs(context).getInt(KEY_SORT_TYPE, 1);
    }

    public static void setSortType(Context context, int sortType) {
        prefs(context).edit().putInt(KEY_SORT_TYPE, sortType).apply();
    }

    public static boolean getSortAscending(Context context) {
        // False by default, so the default sort runs descending.
        return prefs(context).getBoolean(KEY_SORT_ASCENDING, false);
    }

    public static void setSortAscending(Context context, boolean ascending) {
        prefs(context).edit().putBoolean(KEY_SORT_ASCENDING, ascending).apply();
    }

    /** Writes its own key; it never touches the ascending flag, which callers flip right after. */
    public static void setSortDirection(Context context, boolean direction) {
        prefs(context).edit().putBoolean(KEY_SORT_DIRECTION, direction).apply();
    }

    public static int getCountShowAdsListView(Context context) {
        // Starts at 0 and is stored like the other counters; callers decide when to change it.
        return prefs(context).getInt(KEY_COUNT_SHOW_ADS_LIST, 0);
    }

    public static void setCountShowAdsListView(Context context, int count) {
        prefs(context).edit().putInt(KEY_COUNT_SHOW_ADS_LIST, count).apply();
    }
}
