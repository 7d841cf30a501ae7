package unnamed;

import android.os.Handler;
import android.view.View;

import com.welbevex.media.voice.recorder.pro.FilePlayActivity;

public final class FileStepClickListener implements View.OnClickListener {
    final FilePlayActivity activity;
    // 1 steps to the next file (btn_last), -1 back to the previous one (btn_first).
    private final int step;

    public FileStepClickListener(FilePlayActivity activity) {
        this(activity, 1);
    }

    public FileStepClickListener(FilePlayActivity activity, int step) {
        this.activity = activity;
        this.step = step;
    }

    // The button for the other direction, disabled together with the clicked one.
    final View otherButton() {
        return step > 0 ? FilePlayActivity.getPreviousFileButton(activity) : FilePlayActivity.getNextFileButton(activity);
    }

    @Override
    public final void onClick(View view) {
        try {
            // Does nothing on the last item (on the first one when stepping back).
            if (FilePlayActivity.getCurrentIndex(activity) != (step > 0 ? FilePlayActivity.getFileInfoList(activity).files.size() - 1 : 0)) {
                if (step > 0) {
                    FilePlayActivity.incrementCurrentIndex(activity);
                } else {
                    FilePlayActivity.decrementCurrentIndex(activity);
                }
                FilePlayActivity.haltPlayback(activity);
                // Name and path come from the same list the bounds are checked against.
                FilePlayActivity.setFileName(activity, FilePlayActivity.getFileInfoList(activity).files.get(FilePlayActivity.getCurrentIndex(activity)).file.getName());
                FilePlayActivity.currentPath = FilePlayActivity.getFileInfoList(activity).files.get(FilePlayActivity.getCurrentIndex(activity)).file.getPath();
                activity.playFile(FilePlayActivity.currentPath);
                otherButton().setEnabled(false);
                // Both buttons stay disabled for 100 ms so rapid taps cannot stack track changes.
                view.setEnabled(false);
               new Handler().postDelayed(new FileStepResetTask(this,view), 100L);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
