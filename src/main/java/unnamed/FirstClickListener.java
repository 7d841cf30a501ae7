package unnamed;

import android.os.Handler;
import android.view.View;

import com.welbevex.media.voice.recorder.pro.FilePlayActivity;

/**
 * Previous track: the mirror of NextTrackListener. Does nothing on the first item.
 */
public final class FirstClickListener implements View.OnClickListener {
    final FilePlayActivity activity;

    public FirstClickListener(FilePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            if (FilePlayActivity.getCurrentIndex(activity) != 0) {
                FilePlayActivity.decrementCurrentIndex(activity);
                FilePlayActivity.haltPlayback(activity);
                FilePlayActivity.setFileName(activity, FilePlayActivity.getFileInfoList(activity).files.get(FilePlayActivity.getCurrentIndex(activity)).file.getName());
                FilePlayActivity.currentPath = FilePlayActivity.getFileInfoList(activity).files.get(FilePlayActivity.getCurrentIndex(activity)).file.getPath();
                activity.playFile(FilePlayActivity.currentPath);
                FilePlayActivity.getLastButton(activity).setEnabled(false);
                // Both buttons stay disabled for 100 ms so rapid taps cannot stack track changes.
                view.setEnabled(false);
                new Handler().postDelayed(new FirstTrackResetTask(this, view), 100L);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
