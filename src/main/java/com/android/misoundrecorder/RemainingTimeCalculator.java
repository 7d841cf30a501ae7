package com.android.misoundrecorder;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Free-space checks for the recorder. bytesRemaining reports the free bytes of the phone storage;
 * the screen turns them into a readable size and a recording time with UtilsFun.
 */
public class RemainingTimeCalculator {

    /** Below this many free bytes (1 MiB) a new recording is refused. */
    public static final long MIN_FREE_BYTES = 1024L * 1024L;

    private int bitRate;
    private int sampleRate;
    private File fileSizeLimitFile;
    private long maxFileSize = -1;

    public RemainingTimeCalculator() {
    }

    /** Forgets the file-size limit of the previous recording. */
    public void reset() {
        fileSizeLimitFile = null;
        maxFileSize = -1;
    }

    /** Bit rate in kbps and sample rate in Hz of the recording about to start. */
    public void setBitRate(int bitRate, int sampleRate) {
        this.bitRate = bitRate;
        this.sampleRate = sampleRate;
    }

    public void setFileSizeLimit(File file, long maxFileSize) {
        this.fileSizeLimitFile = file;
        this.maxFileSize = maxFileSize;
    }

    /**
     * Free bytes on the phone storage (the caller turns them into time), or
     * the bytes left under the file-size limit when one is set and smaller.
     */
    public long bytesRemaining() {
        long free = UtilsFun.getAvailableExternalMemorySize(Environment.getExternalStorageDirectory().getPath());
        if (maxFileSize != -1 && fileSizeLimitFile != null) {
            free = Math.min(free, Math.max(0L, maxFileSize - fileSizeLimitFile.length()));
        }
        return free;
    }

    /**
     * True when the storage that holds the save folder has at least 1 MiB free. The save folder
     * counts as the removable card when it lies under the card's root (pathExtSDCard minus the
     * app folder name).
     */
    public boolean diskSpaceAvailable(Context context, String storageDir, String pathExtSDCard) {
        String savePath = SoundRecorderPreferenceActivity.getChangSavePath(context);
        String statPath = storageDir;
        if (pathExtSDCard != null) {
            String cardRoot = pathExtSDCard.substring(0, pathExtSDCard.lastIndexOf("/"));
            if (savePath.startsWith(cardRoot)) {
                statPath = cardRoot;
            }
        }
        StatFs stat = new StatFs(statPath);
        return stat.getAvailableBytes() >= MIN_FREE_BYTES;
    }
}
