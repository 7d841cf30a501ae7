/*
 * Drives the settings screen one row at a time under Robolectric, clicking the real views and
 * reading the stored values back through SoundRecorderPreferenceActivity's static getters. Each
 * test builds its own SettingActivity with openSettings. The prefix tests also run
 * PrefixNameActivity from the intent the row started and hand its result back through setPrefix,
 * and the gain test does the same with MicroAudjustActivity. RecorderService's recording flag is
 * static and shared, so the file-type test that sets it clears it again before it goes on.
 */
package com.welbevex.media.voice.recorder.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.misoundrecorder.RecorderService;
import com.android.misoundrecorder.SoundRecorderPreferenceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The settings jobs, each from its row on SettingActivity through the first commit's listeners. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    /**
     * setup() takes the activity through create, start and resume, so the row listeners are
     * attached and the views show the stored values before any click.
     */
    private SettingActivity openSettings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * Icons are compared by the drawable resource id that Robolectric's shadow records when the
     * drawable is created.
     */
    private static int iconRes(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void fileTypeRowIsRefusedWhileRecordingThenStoresWavAndTheIconFollows() {
        SettingActivity settings = openSettings();
        assertEquals(R.drawable.ic_type_mp3, iconRes(settings.fileTypeIcon));
        assertEquals("MP3", ((TextView) settings.findViewById(R.id.tv_file_type)).getText().toString());

        // While the service reports recording, clicking the row opens no dialog. The flag is
        // static, so it is reset before the next click and before any other test runs.
        RecorderService.setRecording(true);
        settings.findViewById(R.id.ll_file_type).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        RecorderService.setRecording(false);

        settings.findViewById(R.id.ll_file_type).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog opens with the stored type ticked, which is MP3 with default preferences.
        assertTrue(((RadioButton) dialog.findViewById(R.id.rad_button_file_type_mp3)).isChecked());
        dialog.findViewById(R.id.rad_button_file_type_wav).performClick();

        // Picking WAV stores 1, swaps the row icon at once and closes the dialog.
        assertEquals(1, SoundRecorderPreferenceActivity.getExtension(settings));
        assertEquals(R.drawable.ic_type_wav, iconRes(settings.fileTypeIcon));
        assertFalse(dialog.isShowing());
        // The type label changes only after the main looper runs its queued work, so the idle has
        // to come before the WAV check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("WAV", ((TextView) settings.findViewById(R.id.tv_file_type)).getText().toString());
    }

    @Test
    public void sampleRateDialogStoresTheRateAndTheQualityTextFollows() {
        SettingActivity settings = openSettings();
        // With default preferences the quality label joins the 44 kHz rate and the mono channel.
        assertEquals("44 kHz - Mono", settings.qualityText.getText().toString());

        settings.findViewById(R.id.ll_quality).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((RadioButton) dialog.findViewById(R.id.rad_button_frame_rate_44kHz)).isChecked());
        dialog.findViewById(R.id.rad_button_frame_rate_22kHz).performClick();

        // The 22 kHz button stores 22050 and rewrites the label as the dialog closes.
        assertEquals(22050, SoundRecorderPreferenceActivity.getSampleRate(settings));
        assertEquals("22 kHz - Mono", settings.qualityText.getText().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void channelButtonsStoreStereoAndMono() {
        SettingActivity settings = openSettings();
        assertTrue(((RadioButton) settings.findViewById(R.id.rad_button_chanel_mono)).isChecked());

        settings.findViewById(R.id.rad_button_chanel_stereo).performClick();
        // Stereo is stored as 12 and mono as 16. The quality label keeps its rate part, so only
        // the channel word changes.
        assertEquals(12, SoundRecorderPreferenceActivity.getChanelConfig(settings));
        assertEquals("44 kHz - Stereo", settings.qualityText.getText().toString());

        settings.findViewById(R.id.rad_button_chanel_mono).performClick();
        assertEquals(16, SoundRecorderPreferenceActivity.getChanelConfig(settings));
    }

    /** Runs PrefixNameActivity as the settings row starts it, types a name, and hands the result back. */
    private Intent setPrefix(SettingActivity settings, String typed) {
        // The row starts the prefix screen for a result with request code 9999 and passes the
        // current prefix in the value_timer extra.
        settings.findViewById(R.id.ll_prefix_name).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult started =
                shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(9999, started.requestCode);
        assertEquals(PrefixNameActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(settings.prefixValue, started.intent.getStringExtra("value_timer"));

        // The prefix screen is built from the exact intent the row sent, so it sees the same
        // extra.
        PrefixNameActivity prefix = Robolectric.buildActivity(PrefixNameActivity.class, started.intent).setup().get();
        ((EditText) prefix.findViewById(R.id.et_prefix_name)).setText(typed);
        prefix.findViewById(R.id.tv_ok).performClick();
        assertTrue(prefix.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(prefix).getResultCode());
        Intent result = shadowOf(prefix).getResultIntent();
        // The result is delivered to the settings screen by hand, paired with the intent that
        // started the prefix screen.
        shadowOf(settings).receiveResult(started.intent, Activity.RESULT_OK, result);
        return result;
    }

    @Test
    public void prefixScreenSetsThePrefixAndAnEmptyOneGoesBackToTimestamps() {
        SettingActivity settings = openSettings();
        TextView label = (TextView) settings.findViewById(R.id.tv_prefix_name);
        assertEquals(settings.getString(R.string.settings_prefix_none), label.getText().toString());

        // Surrounding spaces are trimmed, so "  Meeting " is stored as "Meeting". The prefix flag
        // turns on and the file counter restarts at 0.
        setPrefix(settings, "  Meeting ");
        assertTrue(SoundRecorderPreferenceActivity.getIsPrefix(settings));
        assertEquals("Meeting", SoundRecorderPreferenceActivity.getPrefixFile(settings));
        assertEquals(0, SoundRecorderPreferenceActivity.getCountPrefixFile(settings));
        assertEquals("Meeting", label.getText().toString());
        assertEquals("Meeting", settings.prefixValue);

        // A name made only of spaces trims to empty. That turns the prefix off and brings back the
        // none label.
        setPrefix(settings, "   ");
        assertFalse(SoundRecorderPreferenceActivity.getIsPrefix(settings));
        assertEquals(settings.getString(R.string.settings_prefix_none), label.getText().toString());
    }

    @Test
    public void prefixWithACharacterFileNamesRefuseIsNotKept() {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.ll_prefix_name).performClick();
        Intent started = shadowOf(settings).getNextStartedActivityForResult().intent;
        PrefixNameActivity prefix = Robolectric.buildActivity(PrefixNameActivity.class, started).setup().get();
        ((EditText) prefix.findViewById(R.id.et_prefix_name)).setText("a/b");
        // Because of the slash, OK leaves the screen open and nothing reaches the preferences.
        prefix.findViewById(R.id.tv_ok).performClick();
        assertFalse(prefix.isFinishing());
        assertFalse(SoundRecorderPreferenceActivity.getIsPrefix(settings));

        // Cancel still finishes the screen, with RESULT_CANCELED, so the settings keep their
        // previous prefix.
        prefix.findViewById(R.id.tv_cancel).performClick();
        assertTrue(prefix.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(prefix).getResultCode());
    }

    @Test
    public void keepScreenOnRowTogglesItsBoxAndNotificationBoxIsStored() {
        SettingActivity settings = openSettings();
        // Clicking the whole row flips its check box and stores the new value. A second click
        // turns both off again.
        settings.findViewById(R.id.ll_keep_screen_on).performClick();
        assertTrue(settings.keepScreenOnBox.isChecked());
        assertTrue(SoundRecorderPreferenceActivity.getKeepScreenOn(settings));
        settings.findViewById(R.id.ll_keep_screen_on).performClick();
        assertFalse(SoundRecorderPreferenceActivity.getKeepScreenOn(settings));

        // The notification setting is toggled by clicking its check box directly, and the stored
        // value follows it.
        CheckBox notification = (CheckBox) settings.findViewById(R.id.cb_keep_notification);
        notification.performClick();
        assertTrue(SoundRecorderPreferenceActivity.getKeepNotification(settings));
    }

    @Test
    public void microGainScreenStoresTheScaleAndSettingsShowsIt() {
        // The controller is kept so the settings screen can be paused and resumed after the gain
        // screen closes.
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = controller.get();
        settings.findViewById(R.id.ll_micro_adjust).performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(MicroAudjustActivity.class.getName(), started.getComponent().getClassName());

        MicroAudjustActivity gain = Robolectric.buildActivity(MicroAudjustActivity.class, started).setup().get();
        SeekBar bar = (SeekBar) gain.findViewById(R.id.seek_micro_gain);
        // The gain screen opens at progress 9. Moving it to 14 stores a scale of 1.5 straight
        // away, before OK is pressed.
        assertEquals(9, bar.getProgress());
        bar.setProgress(14);
        assertEquals(1.5f, SoundRecorderPreferenceActivity.getScale(settings), 0.0001f);
        gain.findViewById(R.id.tv_ok).performClick();
        assertTrue(gain.isFinishing());

        // The settings screen shows the stored gain again only after it resumes, so the pause and
        // resume are what make the label read x1.5.
        controller.pause().resume();
        assertEquals("x1.5", ((TextView) settings.findViewById(R.id.tv_micro_gain)).getText().toString());
    }

    @Test
    public void feedbackRowSendsAMailChooser() {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.ll_feedback).performClick();
        // Feedback starts a chooser that wraps a SENDTO intent with a mailto URI and the app's
        // mail title as its subject.
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(settings.getString(R.string.title_mail), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
