/*
 * Opens FilePlayActivity on the path RecorderService reports, sent as the intent extra
 * extra_string_file_path.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.android.misoundrecorder.RecorderService;
import com.welbevex.media.voice.recorder.pro.FilePlayActivity;
import com.welbevex.media.voice.recorder.pro.MainActivity;

/**
 * The record screen's play button: opens the player on the last recording (single-file mode).
 */
public final class PlayRecordClickListener implements View.OnClickListener {
    private MainActivity activity;

    public PlayRecordClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The intent is built with the context from MainActivity.getContextOf, and the activity
        // itself starts it.
        Intent intent = new Intent(MainActivity.getContextOf(activity), FilePlayActivity.class);
        // The key string has to match the one the player reads.
        intent.putExtra("extra_string_file_path", RecorderService.getFilePath());
        activity.startActivity(intent);
    }
}
