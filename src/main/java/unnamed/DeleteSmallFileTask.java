/*
 * Runnable that enables the main screen's start button and then deletes the file at the given path
 * if it is under 1024 bytes.
 */
package unnamed;

import android.util.Log;

import com.welbevex.media.voice.recorder.pro.MainActivity;

import java.io.File;

public final class DeleteSmallFileTask implements Runnable {
    private MainActivity mainActivity;
    private String filePath;
    public DeleteSmallFileTask(MainActivity activity, String path) {
        this.mainActivity = activity;
        filePath = path;
    }

    @Override
    public void run() {
        MainActivity.getStartButton(mainActivity).setEnabled(true);
        if (filePath != null) {

            File file = new File(filePath);
            // A missing file, or one of 1024 bytes or more, is kept. A null path skips the file
            // check, but the button is still enabled.
            if (file.exists() && file.length() < 1024) {
                boolean result = file.delete();
                Log.e("Main", "Dana: " + "delete file " + result);
            }
        }
    }
}
