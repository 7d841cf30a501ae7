/*
 * Shows each stored setting in its row and hands every change to a listener object built with this
 * activity, which stores it. Views are filled and radio groups and check boxes set before their
 * listeners are attached, since setting them afterwards would fire the listeners. The prefix is
 * edited in PrefixNameActivity and comes back through onActivityResult, and the gain is edited on
 * its own screen and re-read in onResume. The static helpers read settings through the context
 * field, so they need onCreate to have run.
 */
package com.welbevex.media.voice.recorder.pro;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioFormat;
import android.os.Bundle;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;

import unnamed.ChannelConfigChangeListener;
import unnamed.CheckBoxToggleClickListener;
import unnamed.FeedbackMailClickListener;
import unnamed.FileTypeClickListener;
import unnamed.FileTypeDismissListener;
import unnamed.FileTypeRadioListener;
import unnamed.KeepNotificationChangeListener;
import unnamed.KeepScreenOnChangeListener;
import unnamed.MicroAdjustClickListener;
import unnamed.NoOpClickListener;
import unnamed.PrefixNameClickListener;
import unnamed.SampleRateChangeListener;
import unnamed.SettingsActionClickListener;

/**
 * The settings screen. Every choice is written straight to SoundRecorderPreferenceActivity; the
 * record screen reads the settings again when it resumes.
 */
public class SettingActivity extends Activity {

    /**
     * Set to this in onCreate; the static helpers and onResume read the settings through it.
     */
    public Context context;
    /**
     * Shows the quality text from SoundRecorderPreferenceActivity.showQuality; public, like the
     * fields below it, so code outside the class can reach it.
     */
    public TextView qualityText;
    /** The keep-screen-on box, which its row toggles. */
    public CheckBox keepScreenOnBox;
    public ImageView fileTypeIcon;
    /** The current file name prefix; empty while files are named by date and time. */
    public String prefixValue;

    private TextView fileTypeText;
    private TextView prefixText;
    private TextView microGainText;

    /**
     * Opens the file-type dialog. The row only calls this while nothing is recording, because
     * stopping a recording branches on the stored type.
     */
    public static void showFileTypeDialog(SettingActivity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background, so only the dialog layout's own drawing shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_choose_file_type);
        RadioGroup fileTypeGroup = (RadioGroup) dialog.findViewById(R.id.rad_group_file_type);
        // Checked before the listener is attached: the listener dismisses on every change.
        if (SoundRecorderPreferenceActivity.getExtension(activity.context) == 1) {
            fileTypeGroup.check(R.id.rad_button_file_type_wav);
        } else {
            fileTypeGroup.check(R.id.rad_button_file_type_mp3);
        }
        fileTypeGroup.setOnCheckedChangeListener(new FileTypeRadioListener(activity, dialog));
        dialog.setOnDismissListener(new FileTypeDismissListener(activity));
        dialog.show();
    }

    /** Shows the stored file type: its icon and its name. */
    public static void showFileType(SettingActivity activity) {
        // Extension value 1 means WAV and any other value MP3, the same test UtilsFun.getFileSize
        // uses.
        boolean wav = SoundRecorderPreferenceActivity.getExtension(activity.context) == 1;
        activity.fileTypeIcon.setImageResource(wav ? R.drawable.ic_type_wav : R.drawable.ic_type_mp3);
        activity.fileTypeText.setText(wav ? R.string.settings_file_type_wav : R.string.settings_file_type_mp3);
    }

    /** Opens the record screen's sample-rate dialog, with the stored rate checked. */
    public static void showQualityDialog(SettingActivity activity) {
        // The dialog and its layout come from MainActivity; only its radio group's listener is set
        // here, and that listener also holds the dialog.
        Dialog dialog = MainActivity.qualityDialog(activity);
        ((RadioGroup) dialog.findViewById(R.id.rad_group_frame_rate))
                .setOnCheckedChangeListener(new SampleRateChangeListener(activity, dialog));
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setting);
        // Must be set before showFileType below, which reads the extension through
        // activity.context.
        context = this;

        findViewById(R.id.ll_setting_root).setOnClickListener(new NoOpClickListener(this));

        fileTypeIcon = (ImageView) findViewById(R.id.img_file_type);
        fileTypeText = (TextView) findViewById(R.id.tv_file_type);
        showFileType(this);
        findViewById(R.id.ll_file_type).setOnClickListener(new FileTypeClickListener(this));

        qualityText = (TextView) findViewById(R.id.tv_quality);
        qualityText.setText(SoundRecorderPreferenceActivity.showQuality(context));
        findViewById(R.id.ll_quality).setOnClickListener(new SettingsActionClickListener(this));

        RadioGroup chanelGroup = (RadioGroup) findViewById(R.id.rad_group_chanel);
        // Checked before the listener is attached, so showing the stored channel does not store it
        // again.
        if (SoundRecorderPreferenceActivity.getChanelConfig(context) == AudioFormat.CHANNEL_IN_STEREO) {
            chanelGroup.check(R.id.rad_button_chanel_stereo);
        } else {
            chanelGroup.check(R.id.rad_button_chanel_mono);
        }
        chanelGroup.setOnCheckedChangeListener(new ChannelConfigChangeListener(this));

        prefixText = (TextView) findViewById(R.id.tv_prefix_name);
        // When prefixes are off the value is empty, and showPrefix turns an empty value into the
        // "none" text.
        prefixValue = SoundRecorderPreferenceActivity.getIsPrefix(context)
                ? SoundRecorderPreferenceActivity.getPrefixFile(context) : "";
        showPrefix();
        findViewById(R.id.ll_prefix_name).setOnClickListener(new PrefixNameClickListener(this));

        keepScreenOnBox = (CheckBox) findViewById(R.id.cb_keep_screen_on);
        // Set before its listener is attached, for the same reason as the channel group.
        keepScreenOnBox.setChecked(SoundRecorderPreferenceActivity.getKeepScreenOn(context));
        keepScreenOnBox.setOnCheckedChangeListener(new KeepScreenOnChangeListener(this));
        findViewById(R.id.ll_keep_screen_on).setOnClickListener(new CheckBoxToggleClickListener(this));

        CheckBox notificationBox = (CheckBox) findViewById(R.id.cb_keep_notification);
        notificationBox.setChecked(SoundRecorderPreferenceActivity.getKeepNotification(context));
        notificationBox.setOnCheckedChangeListener(new KeepNotificationChangeListener(this));

        // Filled in onResume, which runs after onCreate and again on each return from the gain
        // screen.
        microGainText = (TextView) findViewById(R.id.tv_micro_gain);
        findViewById(R.id.ll_micro_adjust).setOnClickListener(new MicroAdjustClickListener(this));

        findViewById(R.id.ll_feedback).setOnClickListener(new FeedbackMailClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The gain is set on its own screen, so its label is refreshed on the way back.
        microGainText.setText(getString(R.string.settings_micro_gain_value,
                SoundRecorderPreferenceActivity.getScale(context)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return for request 9999 with data updates the label; any other return
        // keeps the old value. PrefixNameActivity returns the new prefix under "value_timer", and
        // an empty one when prefixes were turned off.
        if (requestCode == 9999 && resultCode == RESULT_OK && data != null) {
            prefixValue = data.getStringExtra("value_timer");
            showPrefix();
        }
    }

    private void showPrefix() {
        // Null or empty both show the "none" text, as when no prefix is stored.
        if (prefixValue == null || prefixValue.length() == 0) {
            prefixText.setText(R.string.settings_prefix_none);
        } else {
            prefixText.setText(prefixValue);
        }
    }
}
