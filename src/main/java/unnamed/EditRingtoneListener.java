/*
 * From the recording list, hides the bottom menus, sends command 2 to the media service and closes
 * the item dialog. If the selected file still exists, it then opens that file in
 * RingtoneEditActivity with an EDIT intent and request code 1.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.android.misoundrecorder.RecorderService;
import com.welbevex.media.voice.recorder.pro.ListFileActivity;
import com.welbevex.media.voice.recorder.pro.mediaplayer.ServiceMediaPlayer;
import com.welbevex.media.voice.recorder.pro.ringdroid.RingtoneEditActivity;

import java.io.File;

public final class EditRingtoneListener implements View.OnClickListener {
    private ListFileActivity activity;

    public EditRingtoneListener(ListFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.hideBottomMenus();
        // Unlike the player-screen editor, this listener sends the command whether or not anything
        // is playing.
        ServiceMediaPlayer.sendCommand(ListFileActivity.getContext(activity), null, 2, -1);
        this.activity.itemDialog.dismiss();
        if (new File(ListFileActivity.getFilePath(activity)).exists()) {
            try {
                // The RecorderService flag is set before the launch and stays set even if
                // startActivityForResult throws, which is only logged.
                RecorderService.isStartCut = true;
                Intent intentRingDroid = new Intent(Intent.ACTION_EDIT, Uri.parse(ListFileActivity.getFilePath(activity)));
                intentRingDroid.setClassName(this.activity.getPackageName(), RingtoneEditActivity.class.getName());
                this.activity.startActivityForResult(intentRingDroid, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
