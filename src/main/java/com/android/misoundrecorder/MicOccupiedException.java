package com.android.misoundrecorder;

/**
 * Thrown when the first microphone read returns nothing, which means another app holds the
 * microphone. Deliberately neither an IOException nor an IllegalStateException, so the recording
 * threads can tell it apart from a write error or an uninitialised AudioRecord.
 */
public class MicOccupiedException extends Exception {
    public MicOccupiedException(String message) {
        super(message);
    }
}
