/*
 * Shares the item dialog's recording through the system chooser. It uses an ACTION_SEND intent
 * whose stream is a file URI and whose type is audio/mpeg, and the chooser title comes from the
 * common_share string.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.welbevex.media.voice.recorder.pro.ListFileActivity;
import com.welbevex.media.voice.recorder.pro.R;

import java.io.File;

public final class ShareFileListener implements View.OnClickListener {
    private ListFileActivity activity;

    public ShareFileListener(ListFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            File fileToShare = new File(ListFileActivity.getFilePath(activity));
            // A missing file skips sharing, and any exception is only logged. The item dialog
            // closes in every case.
            if (fileToShare.exists()) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fileToShare));
                intent.setType("audio/mpeg");
                this.activity.startActivity(Intent.createChooser(intent, this.activity.getResources().getString(R.string.common_share)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.activity.itemDialog.dismiss();
    }

}
