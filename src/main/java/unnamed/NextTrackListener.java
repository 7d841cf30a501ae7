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
            if (FilePlayActivity.getCurrentIndex(activity) != FilePlayActivity.getFileInfoList(activity).items.size() - 1) {
                FilePlayActivity.nextIndex(activity);
                FilePlayActivity.stopPlaybackOf(activity);
                // The index comes from FilePlayActivity but name and path from
                // RecordingListAdapter.fileList, so both lists must share order.
                FilePlayActivity.setFileName(activity, RecordingListAdapter.fileList.get(FilePlayActivity.getCurrentIndex(activity)).file.getName());
                FilePlayActivity.currentPath = RecordingListAdapter.fileList.get(FilePlayActivity.getCurrentIndex(activity)).file.getPath();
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
