package unnamed;

import android.view.View;
import android.widget.Toast;

import com.welbevex.media.voice.recorder.pro.ListFileActivity;
import com.welbevex.media.voice.recorder.pro.R;

import java.io.File;

public final class OpenItemListener implements View.OnClickListener {

    private ListFileActivity activity;

    public OpenItemListener(ListFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The dialog closes first; the item opens only if its file still exists, and an error is
        // told to the user.
        this.activity.itemDialog.dismiss();
        try {
            if (new File(ListFileActivity.getFilePath(activity)).exists()) {
                ListFileActivity.openPlayerIfExists(activity, RecordingListAdapter.indexOfPath(ListFileActivity.getFilePath(activity)));
            }
        } catch (Exception e) {
            Toast.makeText(activity, R.string.play_error, Toast.LENGTH_SHORT).show();
        }
    }
}
