/*
 * Opens the rename dialog for the current playback file when that file exists and no rename dialog
 * is on screen.
 */
package unnamed;

import android.view.View;

import com.welbevex.media.voice.recorder.pro.FilePlayActivity;

import java.io.File;

public final class ShowRenameDialogClickListener implements View.OnClickListener {
    private FilePlayActivity activity;

    public ShowRenameDialogClickListener(FilePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        File file = new File(FilePlayActivity.currentPath);
        if(file.exists()) {

            // showRenameDialog runs when no dialog has been built yet or the existing one is not
            // showing. Taps while it is showing do nothing.
            if (FilePlayActivity.getRenameDialog(activity) == null) {
                FilePlayActivity.showRenameDialog(activity, FilePlayActivity.currentPath);
            } else {
                if (!FilePlayActivity.getRenameDialog(activity).isShowing()) {
                    FilePlayActivity.showRenameDialog(activity, FilePlayActivity.currentPath);
                }
            }
        }
    }
}
