/*
 * Opens a detail dialog for the file at FilePlayActivity.currentPath. It shows the file's name,
 * modification time, full path, formatted size, the player's duration and a storage note. Nothing
 * happens if the file no longer exists. The dialog has no title and a transparent window
 * background, so only the dialog_detail layout is drawn.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.android.misoundrecorder.UtilsFun;
import com.welbevex.media.voice.recorder.pro.FilePlayActivity;
import com.welbevex.media.voice.recorder.pro.MainActivity;
import com.welbevex.media.voice.recorder.pro.R;
import com.welbevex.media.voice.recorder.pro.mediaplayer.ServiceMediaPlayer;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class FileDetailClickListener implements View.OnClickListener {
    private FilePlayActivity activity;
    public FileDetailClickListener(FilePlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        File file = new File(FilePlayActivity.currentPath);
        if (file.exists()) {
            Dialog dialogDetail = new Dialog(activity);
            dialogDetail.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogDetail.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogDetail.setContentView(R.layout.dialog_detail);

            TextView nameFile = dialogDetail.findViewById(R.id.dialog_detail_name);
            nameFile.setText(activity.getResources().getString(R.string.detail_name) + ": " + activity.fileName);

            final TextView timeCreat = dialogDetail.findViewById(R.id.dialog_detail_time_creat);
            // The time shown under the create_time label is the last-modified time. It is
            // formatted as year-month-day, two spaces, then the hour and minute on a 24-hour
            // clock, in the default locale.
            long timeCreatFile = file.lastModified();
            Date date = new Date(timeCreatFile);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm", Locale.getDefault());
            String formatted = dateFormat.format(date);
            timeCreat.setText(activity.getResources().getString(R.string.create_time) + " " + formatted);

            final TextView location = dialogDetail.findViewById(R.id.dialog_detail_location);
            location.setText(activity.getResources().getString(R.string.detail_location) + ": " + FilePlayActivity.currentPath);

            final TextView size = dialogDetail.findViewById(R.id.dialog_detail_size);
            // The size comes from the file's byte length, formatted by
            // MainActivity.formatFileSize.
            size.setText(activity.getResources().getString(R.string.detail_size) + ": " + MainActivity.formatFileSize(file.length()));

            final TextView duration = dialogDetail.findViewById(R.id.dialog_detail_duration);
            // The duration is read from ServiceMediaPlayer rather than measured from the file.
            duration.setText(activity.getResources().getString(R.string.duration) + " " + activity.formatTime(ServiceMediaPlayer.getDuration()));
            TextView note_location = dialogDetail.findViewById(R.id.note_location);
            // A path containing activity.externalDir gets the note for false; any other path gets
            // the note for true.
            if(FilePlayActivity.currentPath.contains(activity.externalDir)) {
                note_location.setText(UtilsFun.noteStorage(activity, false));
            } else {
                note_location.setText(UtilsFun.noteStorage(activity, true));
            }
            dialogDetail.show();
        }
    }
}
