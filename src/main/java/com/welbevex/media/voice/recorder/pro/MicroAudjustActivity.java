/*
 * Maps the 20 slider positions to the stored MP3 gain and back: progressToScale turns a position
 * into a scale, and onCreate turns the stored scale into a position. The label always shows the
 * stored scale, so it only changes once the seek listener has stored a new value and calls
 * showGain.
 */
package com.welbevex.media.voice.recorder.pro;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;

import unnamed.CloseScreenClickListener;
import unnamed.MicroGainChangeListener;

/**
 * Sets the microphone gain: the scale the MP3 recorder applies to its samples, from 0.1 to 2.0 in
 * steps of 0.1 (slider positions 0 to 19). The WAV recorder takes no gain.
 */
public class MicroAudjustActivity extends Activity {

    private TextView gainText;

    public static float progressToScale(int progress) {
        return (progress + 1) / 10f;
    }

    public static void showGain(MicroAudjustActivity activity) {
        activity.gainText.setText(activity.getString(R.string.settings_micro_gain_value,
                SoundRecorderPreferenceActivity.getScale(activity)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_micro_audjust);

        gainText = (TextView) findViewById(R.id.tv_micro_gain);
        SeekBar gainBar = (SeekBar) findViewById(R.id.seek_micro_gain);
        gainBar.setMax(19);
        // A stored scale of 1.5 gives round(15) - 1 = 14, and progressToScale(14) gives 1.5 back.
        gainBar.setProgress(Math.round(SoundRecorderPreferenceActivity.getScale(this) * 10) - 1);
        gainBar.setOnSeekBarChangeListener(new MicroGainChangeListener(this));
        showGain(this);
        findViewById(R.id.tv_ok).setOnClickListener(new CloseScreenClickListener(this));
    }
}
