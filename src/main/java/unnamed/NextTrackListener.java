package unnamed;

import android.os.Handler;
import android.view.View;

import com.welbevex.media.voice.recorder.pro.FilePlayActivity;

public final class NextTrackListener implements View.OnClickListener {
    final FilePlayActivity activity;

    public NextTrackListener(FilePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            // Does nothing on the last item.
            if (FilePlayActivity.getCurrentIndex(activity) != FilePlayActivity.getFileInfoList(activity).files.size() - 1) {
                FilePlayActivity.incrementCurrentIndex(activity);
                FilePlayActivity.haltPlayback(activity);
                // Name and path come from the same list the bounds are checked against.
                FilePlayActivity.setFileName(activity, FilePlayActivity.getFileInfoList(activity).files.get(FilePlayActivity.getCurrentIndex(activity)).file.getName());
                FilePlayActivity.currentPath = FilePlayActivity.getFileInfoList(activity).files.get(FilePlayActivity.getCurrentIndex(activity)).file.getPath();
                activity.playFile(FilePlayActivity.currentPath);
                FilePlayActivity.getFirstButton(activity).setEnabled(false);
                // Both buttons stay disabled for 100 ms so rapid taps cannot stack track changes.
                view.setEnabled(false);
               new Handler().postDelayed(new NextTrackResetTask(this,view), 100L);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
