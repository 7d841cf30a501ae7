/*
 * Share button handler for the playback screen; the path comes from the static
 * FilePlayActivity.currentPath field, not from the clicked view.
 */
package unnamed;

import android.view.View;

import com.welbevex.media.voice.recorder.pro.FilePlayActivity;

import java.io.File;

public final class ShareCurrentFileListener implements View.OnClickListener {
    private FilePlayActivity activity;


    /**
     * The activity is kept only to pass it on to shareFile.
     */
    public ShareCurrentFileListener(FilePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        // Calls shareFile for the current path, only if that file exists.
        if (new File(FilePlayActivity.currentPath).exists()) {
            FilePlayActivity.shareFile(activity,FilePlayActivity.currentPath);
        }
    }

}
