/*
 * Records the file list tab's on-screen position into activity.fileListLocation once, after a
 * layout pass.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.welbevex.media.voice.recorder.pro.MainActivity;

public final class FileListTabLocationListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private MainActivity activity;
    public FileListTabLocationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {

        // The listener removes itself first, so later layouts do not overwrite the stored
        // coordinates.
        MainActivity.getFileListTab(activity).getViewTreeObserver().removeGlobalOnLayoutListener(this);
        MainActivity.getFileListTab(activity).getLocationOnScreen(activity.fileListLocation);

    }
}
