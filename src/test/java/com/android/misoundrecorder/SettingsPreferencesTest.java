/*
 * Checks the default of each setting the recording and list screens read, and checks that the sort
 * direction is stored apart from the ascending flag. Robolectric supplies the application context
 * that both tests read preferences from.
 */
package com.android.misoundrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.welbevex.media.voice.recorder.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The preference rules the settings jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPreferencesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void defaultsRecordMonoMp3At44kHzWithTimestampNamesIntoTheDefaultFolder() {
        // Extension 0 is MP3, and channel config 16 is mono input, which the quality label shows
        // as "44 kHz - Mono".
        assertEquals(0, SoundRecorderPreferenceActivity.getExtension(context));
        assertEquals(44100, SoundRecorderPreferenceActivity.getSampleRate(context));
        assertEquals(16, SoundRecorderPreferenceActivity.getChanelConfig(context));
        assertEquals("44 kHz - Mono", SoundRecorderPreferenceActivity.showQuality(context));
        assertEquals(1.0f, SoundRecorderPreferenceActivity.getScale(context), 0f);
        assertFalse(SoundRecorderPreferenceActivity.getIsOgg(context));
        assertFalse(SoundRecorderPreferenceActivity.getIsPrefix(context));
        assertEquals(0, SoundRecorderPreferenceActivity.getCountPrefixFile(context));
        assertFalse(SoundRecorderPreferenceActivity.getKeepScreenOn(context));
        // Unchecked "keep notification" means the stop notice is posted.
        assertFalse(SoundRecorderPreferenceActivity.getKeepNotification(context));
        // Sort type 1 with ascending false lists recordings by date, in descending order.
        assertEquals(1, SoundRecorderPreferenceActivity.getSortType(context));
        assertFalse(SoundRecorderPreferenceActivity.getSortAscending(context));
        // The save folder is never null: the list compares it with equals.
        String folder = Environment.getExternalStorageDirectory().getPath() + context.getString(R.string.file_path);
        // Both the default folder and the chosen save folder start as external storage followed by
        // the file_path string.
        assertEquals(folder, SoundRecorderPreferenceActivity.getPathDefault(context));
        assertEquals(folder, SoundRecorderPreferenceActivity.getChangSavePath(context));
    }

    @Test
    public void sortDirectionHasItsOwnKeySoTheToggleIsNotCancelled() {
        // What every sort toggle does: direction from the old ascending value, then flip ascending.
        boolean asc = SoundRecorderPreferenceActivity.getSortAscending(context);
        SoundRecorderPreferenceActivity.setSortDirection(context, !asc);
        SoundRecorderPreferenceActivity.setSortAscending(context, !SoundRecorderPreferenceActivity.getSortAscending(context));
        // Ascending starts false, so a single toggle must leave it true.
        assertTrue(SoundRecorderPreferenceActivity.getSortAscending(context));

        // If the direction write shared the ascending key, this call would reset it to false and
        // the next check would fail.
        SoundRecorderPreferenceActivity.setSortDirection(context, false);
        assertTrue(SoundRecorderPreferenceActivity.getSortAscending(context));
    }
}
