/*
 * Replaces the item dialog with a detail dialog for the selected recording. The new dialog is
 * built from dialog_detail with no title and a transparent background. It shows the file's name,
 * last-modified time, location with a storage label and note, size and duration. The dialog is
 * shown only if the file exists.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.android.misoundrecorder.UtilsFun;
import com.welbevex.media.voice.recorder.pro.ListFileActivity;
import com.welbevex.media.voice.recorder.pro.MainActivity;
import com.welbevex.media.voice.recorder.pro.R;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class ShowDetailsListener implements View.OnClickListener {
    private ListFileActivity activity;

    public ShowDetailsListener(ListFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.itemDialog.dismiss();
        // The dialog uses the context returned by ListFileActivity.getContext, and it is built
        // before the file check.
        Dialog dialog = new Dialog(ListFileActivity.getContext(activity));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_detail);
        File fileTo = new File(ListFileActivity.getFilePath(activity));
        // If the file no longer exists, the dialog is built but never shown, and the item dialog
        // is already closed.
        if (fileTo.exists()) {
            TextView txtName = (TextView) dialog.findViewById(R.id.dialog_detail_name);
            txtName.setText(String.format("%s: %s", this.activity.getResources().getString(R.string.detail_name), fileTo.getName()));
            txtName = (TextView) dialog.findViewById(R.id.dialog_detail_time_creat);
            // The last-modified time fills the create_time line.
            Date dateCreate = new Date(fileTo.lastModified());
            // A formatter is created on each click. The pattern gives year-month-day, two spaces,
            // then 24-hour hours and minutes in the default locale.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm", Locale.getDefault());
            String strDate = dateFormat.format(dateCreate);
            txtName.setText(activity.getResources().getString(R.string.create_time) + " " + strDate);
            File fileSD = Environment.getExternalStorageDirectory();
            String strSD = fileSD.toString();
            TextView txtDetailNote = (TextView) dialog.findViewById(R.id.note_location);
            String strTitle;
            // The label comes from a substring test of the path against the external storage
            // directory. A path that contains it gets the internal_storage label and noteStorage
            // with false. Any other path gets the sd_card label and noteStorage with true.
            if (ListFileActivity.getFilePath(activity).contains(strSD)) {
                strTitle = "[" + this.activity.getResources().getString(R.string.internal_storage)
                        + "] ";
                txtDetailNote.setText(UtilsFun.noteStorage(ListFileActivity.getContext(activity), false));
            } else {
                strTitle = "[" + this.activity.getResources().getString(R.string.sd_card)
                        + "] ";
                txtDetailNote.setText(UtilsFun.noteStorage(ListFileActivity.getContext(activity), true));
            }
            ((TextView) dialog.findViewById(R.id.dialog_detail_location)).setText(this.activity.getResources().getString(R.string.detail_location) + ": " + strTitle + fileTo.getPath());
            ((TextView) dialog.findViewById(R.id.dialog_detail_size)).setText(this.activity.getResources().getString(R.string.detail_size) + ": " + MainActivity
                    .formatFileSize(fileTo.length()));
            // The duration lookup has its own try block, so a failure is only logged and the
            // dialog still appears with the other fields filled.
            TextView textDuration = (TextView) dialog.findViewById(R.id.dialog_detail_duration);
            try {
                textDuration.setText(this.activity.getResources().getString(R.string.duration) + " " + ListFileActivity.getDurationText(activity,ListFileActivity.getFilePath(activity)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.show();
        }
    }

}
