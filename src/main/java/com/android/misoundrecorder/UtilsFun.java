package com.android.misoundrecorder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.net.Uri;
import android.os.StatFs;

import com.welbevex.media.voice.recorder.pro.R;
import com.welbevex.media.voice.recorder.pro.wav.WAVRecordService;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Shared helpers of the recorder screens: storage and size estimates, file-name checks, media
 * scanner notices and the extras the list passes to the player.
 */
public class UtilsFun {

    /** Intent extras: the serialized file list, the start index, and "start playing now". */
    public static final String EXTRACT_FILE_INFO = "EXTRACT_FILE_INFO";
    public static final String EXTRACT_FILE_INFO_POST = "EXTRACT_FILE_INFO_POST";
    public static final String EXTRACT_KIND_INFO = "EXTRACT_KIND_INFO";

    /** Layout sizes measured by the main screen in onCreate. */
    public static int leftRightPadding;
    public static int heightViewBottomMain;

    /** True while the player shows a single file (no list navigation). */
    public static boolean isCutFile = false;

    /** Characters a file name may not contain. */
    private static final String INVALID_NAME_CHARS = "\\/:*?\"<>|";

    /**
     * Creates the app folder on the removable card, when there is one, and remembers it in
     * RecorderService.pathExtSDCard (card root + the file_path string).
     */
    public static void creatFolderExtSDCard(Context context, String storageDir) {
        String path = SoundRecorderPreferenceActivity.getExtSdCardPathDefault(context);
        if (path != null) {
            new File(path).mkdirs();
            RecorderService.pathExtSDCard = path;
        }
    }

    /**
     * Estimated size in bytes of a recording of the given length with the current settings:
     * WAV is 16-bit PCM plus its 44-byte header, MP3 is the constant bit rate (kbps * 125 bytes/s).
     */
    public static long getFileSize(Context context, int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        if (SoundRecorderPreferenceActivity.getExtension(context) == 1) {
            return wavBytesPerSecond(context) * seconds + 44;
        }
        return (long) SoundRecorderPreferenceActivity.getBitrate(context) * 125 * seconds;
    }

    private static long wavBytesPerSecond(Context context) {
        int channels = SoundRecorderPreferenceActivity.getChanelConfig(context) == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
        return (long) SoundRecorderPreferenceActivity.getSampleRate(context) * channels * 2;
    }

    /**
     * Whether the folder of the file being recorded still exists. True when no recording path is
     * known.
     */
    public static boolean folderIsExists() {
        String path = RecorderService.getFilePath();
        if (path == null || path.isEmpty()) {
            path = WAVRecordService.getFilePath();
        }
        if (path == null || path.isEmpty()) {
            return true;
        }
        File folder = new File(path).getParentFile();
        return folder == null || folder.exists();
    }

    /** Free bytes available to the app on the file system that holds the path. */
    public static long getAvailableExternalMemorySize(String path) {
        StatFs stat = new StatFs(path);
        return stat.getAvailableBytes();
    }

    /** Recording time the free bytes allow at the MP3 bit rate, as " - h:mm:ss". */
    public static String caculateRemain(Context context, long bytes, int kbps) {
        if (kbps <= 0) {
            kbps = SoundRecorderPreferenceActivity.getBitrate(context);
        }
        return formatRemain(context, bytes / (kbps * 125L));
    }

    /** Recording time the free bytes allow for WAV at the current rate and channels. */
    public static String caculateRemainWAV(Context context, long bytes) {
        return formatRemain(context, bytes / wavBytesPerSecond(context));
    }

    private static String formatRemain(Context context, long seconds) {
        return " - " + String.format(context.getString(R.string.timer_format_remain),
                seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }

    /** For example 1536 gives "1.5 KB" and 0 gives "0 B". */
    public static String readableFileSize(long size) {
        if (size <= 0) {
            return "0 B";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int group = Math.min(units.length - 1, (int) (Math.log10(size) / Math.log10(1024)));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, group)) + " " + units[group];
    }

    /** Drops the blanks at the start of a typed name. */
    public static String cutSpaceCharFirst(String name) {
        int start = 0;
        while (start < name.length() && Character.isWhitespace(name.charAt(start))) {
            start++;
        }
        return name.substring(start);
    }

    /**
     * True when the name cannot be used as a file name: empty or blank, or holding one of
     * \ / : * ? " < > | or a control character.
     */
    public static boolean isInvalidFileName(String name) {
        if (name == null || name.trim().isEmpty()) {
            return true;
        }
        for (char c : name.toCharArray()) {
            if (INVALID_NAME_CHARS.indexOf(c) >= 0 || Character.isISOControl(c)) {
                return true;
            }
        }
        return false;
    }

    /** Asks the media scanner to (re)index the file, or drop it when it is gone. */
    public static void sendBroadcastFile(Context context, String path) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    public static void dialogWarning(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /** The note shown under a file's location: SD card when true, phone storage otherwise. */
    public static String noteStorage(Context context, boolean isSdCard) {
        return context.getString(isSdCard ? R.string.note_storage_sd_card : R.string.note_storage_phone);
    }

    /**
     * Renames folder/oldName to folder/newName + extension. Refuses (false) an invalid name or a
     * name already taken. A given dialog is dismissed after a successful rename.
     */
    public static boolean renameFileUtils(Context context, Dialog dialog, String folderPath, String oldName,
                                          String newName, String extension) {
        if (isInvalidFileName(newName)) {
            return false;
        }
        File from = new File(folderPath, oldName);
        File to = new File(folderPath, newName + extension);
        if (to.getName().equals(oldName)) {
            return true;
        }
        if (to.exists() || !from.renameTo(to)) {
            return false;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        return true;
    }
}
