/*
 * Receiver tied to the main screen that reads a new file name from the intent extras under
 * AppConstants.renameAction. A non-empty name becomes the RecorderService file path. Otherwise the
 * activity is checked with AppConstants.RESULT_CODE and RecorderService.removeNotification is
 * called. onReceive is synchronized, so deliveries to one receiver instance run one at a time.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.misoundrecorder.RecorderService;
import com.welbevex.media.voice.recorder.pro.MainActivity;

public final class FileChangeReceiver extends BroadcastReceiver {
    private MainActivity mainActivity;
    public FileChangeReceiver(MainActivity activity) {
        mainActivity = activity;

    }

    @Override
    public synchronized void onReceive(final Context context,
                                       Intent intent) {
        if (intent != null) {
            String newFileName = intent.getExtras().getString(AppConstants.renameAction);

            //make sure a null value has not been set.
            if(newFileName != null && newFileName.length() > 0) {
                RecorderService.setFilePath(newFileName);
            }
            else{
                MainActivity.checkResultCode(mainActivity, AppConstants.RESULT_CODE);
                RecorderService.removeNotification(context);
            }
        }
    }
}
