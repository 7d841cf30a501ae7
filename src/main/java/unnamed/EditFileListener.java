/*
 * On the player screen, opens the current file in the app's RingtoneEditActivity. It sends an EDIT
 * intent that carries the file path as data and waits for a result with request code 1. If the
 * file no longer exists, the click does nothing.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.welbevex.media.voice.recorder.pro.FilePlayActivity;
import com.welbevex.media.voice.recorder.pro.mediaplayer.ServiceMediaPlayer;
import com.welbevex.media.voice.recorder.pro.ringdroid.RingtoneEditActivity;

import java.io.File;

public final class EditFileListener implements View.OnClickListener {
    private FilePlayActivity activity;

    public EditFileListener(FilePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (new File(FilePlayActivity.currentPath).exists()) {
            // If the media service reports playing, it is sent command 2 and the single-file pager
            // is set up at 0 before the editor starts.
            if (ServiceMediaPlayer.isPlaying()) {
                ServiceMediaPlayer.sendCommand(FilePlayActivity.getPlayerActivity(activity), null, 2, -1);
                FilePlayActivity.setupSingleFilePager(activity, 0);
            }
            try {
                Intent intentRingDroid = new Intent("android.intent.action.EDIT", Uri.parse(FilePlayActivity.currentPath));
                // setClassName sends the intent to this package's editor instead of letting the
                // system pick a handler. If starting it fails, the error is only logged.
                intentRingDroid.setClassName(this.activity.getPackageName(), RingtoneEditActivity.class.getName());
                this.activity.startActivityForResult(intentRingDroid, 1);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
