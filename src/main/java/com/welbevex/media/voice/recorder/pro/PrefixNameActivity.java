package com.welbevex.media.voice.recorder.pro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.android.misoundrecorder.SoundRecorderPreferenceActivity;
import com.android.misoundrecorder.UtilsFun;

import unnamed.CloseScreenClickListener;
import unnamed.PrefixNameOkListener;

/**
 * Edits the file name prefix. It is started for a result with the current prefix under
 * "value_timer" and returns the new one under the same key. An empty prefix turns prefixed names
 * off, so new recordings are named by date and time again.
 */
public class PrefixNameActivity extends Activity {

    private EditText prefixEdit;

    /** Stores the typed prefix and closes the screen; a name the rename rules refuse is not kept. */
    public static void savePrefix(PrefixNameActivity activity) {
        String name = UtilsFun.cutSpaceCharFirst(activity.prefixEdit.getText().toString()).trim();
        if (name.length() == 0) {
            SoundRecorderPreferenceActivity.setIsPrefix(activity, false);
        } else if (UtilsFun.isInvalidFileName(name)) {
            Toast.makeText(activity, activity.getString(R.string.can_not_rename), Toast.LENGTH_SHORT).show();
            return;
        } else {
            SoundRecorderPreferenceActivity.setIsPrefix(activity, true);
            SoundRecorderPreferenceActivity.setPrefixFile(activity, name);
            // Numbering starts again: the first file is the bare prefix, then prefix_1, ...
            SoundRecorderPreferenceActivity.setCountPrefixFile(activity, 0);
        }
        activity.setResult(RESULT_OK, new Intent().putExtra("value_timer", name));
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_prefix_name);

        prefixEdit = (EditText) findViewById(R.id.et_prefix_name);
        String current = getIntent().getStringExtra("value_timer");
        if (current != null) {
            prefixEdit.setText(current);
            prefixEdit.setSelection(current.length());
        }
        findViewById(R.id.tv_ok).setOnClickListener(new PrefixNameOkListener(this));
        findViewById(R.id.tv_cancel).setOnClickListener(new CloseScreenClickListener(this));
    }
}
